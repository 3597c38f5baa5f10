/*
 * Robolectric tests for the team member page of the promoter screen, reached by opening
 * MainActivity for an account phone and switching to the manage tab. Every test must call openTeam
 * first, because it starts the server, opens the screen and fills the toker and team fields that
 * the other helpers use. The tests read team rows, drill into a member's own recruits, and send
 * replacement requests through a dialog, checking the toast each action shows.
 */
package com.norvania.yanruyubiz.fragment.Toker;

import static com.norvania.yanruyubiz.Screens.click;
import static com.norvania.yanruyubiz.Screens.toast;
import static com.norvania.yanruyubiz.Screens.waitFor;
import static com.norvania.yanruyubiz.Screens.clickForToast;
import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.fragment;
import static com.norvania.yanruyubiz.Screens.row;
import static com.norvania.yanruyubiz.activity.Toker.TokerScreens.tab;
import static com.norvania.yanruyubiz.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norvania.yanruyubiz.R;
import com.norvania.yanruyubiz.Screens;
import com.norvania.yanruyubiz.activity.Toker.MainActivity;
import com.norvania.yanruyubiz.activity.Toker.TokerScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MymemberFragmentTest {

    private MainActivity toker;
    private ListView team;

    /** Opens 管理 → 我的团员 and waits for the direct team. */
    private void openTeam(String phone, int members) {
        Screens.startServer();
        ActivityController<MainActivity> controller = TokerScreens.open(phone);
        tab(controller, R.id.main_tab_manage);
        toker = controller.get();
        team = (ListView) fragment(toker, MymemberFragment.class).getView().findViewById(R.id.pl_order);
        waitFor(() -> team.getCount() == members);
    }

    /** Taps 申请换人 on a row and writes the reason into the dialog. */
    private View applyDialog(int position, String reason) {
        click(row(team, position), R.id.tv_substitution);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText(reason);
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void managerSeesTheDirectTeamAndWhoEachBrought() {
        openTeam("13800000001", 2);
        assertEquals("刘佳", text(row(team, 0), R.id.tv_name));
        assertEquals("下级:  0", text(row(team, 0), R.id.tv_number));
        View first = row(team, 1);
        assertEquals("陈晓梅", text(first, R.id.tv_name));
        assertEquals("下级:  2", text(first, R.id.tv_number));
        assertEquals("入团时间:  2026-12-01", text(first, R.id.tv_time));
        // tv_looknext replaces the list with that member's two recruits, and in this sub-list the
        // replace button is gone.
        click(first, R.id.tv_looknext);
        waitFor(() -> "张丽".equals(text(row(team, 0), R.id.tv_name)));
        assertEquals(2, team.getCount());
        assertEquals("王芳", text(row(team, 1), R.id.tv_name));
        assertEquals(View.GONE, row(team, 0).findViewById(R.id.tv_substitution).getVisibility());
        // 我的团员 again shows the direct team
        click(fragment(toker, ManageFragment.class).getView(), R.id.tv_mymember);
        waitFor(() -> "刘佳".equals(text(row(team, 0), R.id.tv_name)));
    }

    @Test
    public void memberWhoBroughtNobodyHasNoTeam() {
        openTeam("13800000001", 2);
        // A member with zero recruits only gets a toast, and the list keeps the direct team.
        assertEquals("暂无下级", clickForToast(row(team, 0), R.id.tv_looknext));
        assertEquals(2, team.getCount());
    }

    @Test
    public void ownerSeesTheDirectTeamOfEveryStore() {
        openTeam("13800000000", 3);
        assertEquals("赵雪", text(row(team, 1), R.id.tv_name));
    }

    @Test
    public void replacingAMemberIsAskedForTheRowTappedOncePerMember() {
        openTeam("13800000001", 2);
        // The first requests for rows 0 and 1 both succeed. A second request for row 0 is answered
        // that the earlier one is under review, so each request is tied to the row tapped.
        assertEquals("申请成功", clickForToast(applyDialog(0, "长期联系不上"), R.id.tv_sure));
        assertEquals("申请成功", clickForToast(applyDialog(1, "已转到其他门店"), R.id.tv_sure));
        assertEquals("该团员的换人申请正在审核中", clickForToast(applyDialog(0, "再次申请"), R.id.tv_sure));
    }

    @Test
    public void reasonIsNeededAndAtMostAHundredCharacters() {
        openTeam("13800000001", 2);
        click(applyDialog(0, ""), R.id.tv_sure);
        assertEquals("请输入换人理由", toast());
        // new char[101] holds 101 zero chars, and each is replaced by 好. That gives a reason one
        // character over the 100 limit.
        click(applyDialog(0, new String(new char[101]).replace('\0', '好')), R.id.tv_sure);
        assertEquals("最多输入100个字", toast());
    }
}
