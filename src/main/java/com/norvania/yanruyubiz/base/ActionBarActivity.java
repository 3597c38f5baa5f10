/*
 * Base activity that wraps every layout in a view built by ToolBarHelper, so subclasses choose
 * toolbar visibility, colors and system-window fitting by overriding the protected hooks.
 * setContentView reads all the hooks first and installs the combined view. It then makes the
 * status and navigation bars translucent, registers the toolbar as the support action bar and only
 * after that calls onCreateCustomToolBar.
 */
package com.norvania.yanruyubiz.base;

import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.util.ToolBarHelper;

public class ActionBarActivity extends AppCompatActivity {

    public Toolbar toolbar;
    private ToolBarHelper toolBarHelper;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {

        // 创建 toolBarHelper 加载基础View
        toolBarHelper = new ToolBarHelper(this, layoutResID, isToolBarVisible(), getToolBarColor(), getContentColor(),
                isFitsSystemWindows());
        // 获取 Toolbar 对象
        toolbar = toolBarHelper.getToolBar();
        // 将基础View设置到 DecorView 上
        super.setContentView(toolBarHelper.getContentView());


        // 沉浸式状态栏设置
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // With both flags set the window draws under the system bars; the isFitsSystemWindows hook
        // passed to the helper above decides whether the content leaves room for them.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setSupportActionBar(toolbar);
        // 初始化 CustomToolBar
        onCreateCustomToolBar(toolbar);
    }

    /**
     * 是否让ContentView腾出状态栏空间
     */
    protected boolean isFitsSystemWindows() {
        return true;
    }

    /**
     * 是否显示ToolBar
     */
    protected boolean isToolBarVisible() {
        // The toolbar is hidden by default; a subclass returns true to show it.
        return false;
    }

    /**
     * 获取ContentView区域的背景色
     */
    protected int getContentColor() {
        return getResources().getColor(R.color.white);
    }

    /**
     * 自定义ToolBar内容
     */
    protected void onCreateCustomToolBar(Toolbar toolbar) {
        // Zeroing the relative insets removes the toolbar's default start and end padding, so
        // custom content can reach both edges.
        toolbar.setContentInsetsRelative(0, 0);
    }

    protected int getToolBarColor() {
        return getResources().getColor(R.color.app_bg);
    }

}
