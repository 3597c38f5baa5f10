/*
 * Checks the server for a newer app version and offers to open its download link. checkUpdate runs
 * the request on a new thread and posts the outcome back to the main thread through handler. There
 * onVersion either reports a server message, opens the confirmation dialog, or stays silent.
 * Versions are compared segment by segment with isNewer against the installed versionName. The
 * manual flag, fixed at construction, decides whether failures and "already up to date" are shown.
 */
package com.norvania.yanruyubiz.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvania.yanruyubiz.entiy.Version;
import com.norvania.yanruyubiz.service.VersionService;

/**
 * 检查新版本：向服务端查询最新版本号（VersionService.getVersion），比当前版本新时弹出更新提示，
 * "立即更新"用浏览器打开服务端给的下载地址。
 * 从设置页（from 为 "Setting"）手动检查时，已是最新版本或检查失败也会提示；启动时的自动检查只在有新版本时出声。
 */
public class UpdateManager {
    private Context mContext;
    private Activity activity;
    private boolean manual;
    /**
     * Bound to the main looper, so toasts and dialogs posted from the worker thread run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, Activity activity) {
        // Passing null for from makes this an automatic, silent-unless-newer check.
        this(context, activity, null);
    }

    public UpdateManager(Context context, Activity activity, String from) {
        this.mContext = context;
        this.activity = activity;
        // Only the exact string "Setting" turns on the manual prompts. Any other value, including
        // null, keeps them off.
        this.manual = "Setting".equals(from);
    }

    public void checkUpdate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the worker thread. Any exception here, such as a network failure,
                    // goes to the catch below instead of reaching the UI.
                    final Version version = new VersionService().getVersion();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onVersion(version);
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have closed while the request ran, so nothing is
                            // shown once it is finishing.
                            if (manual && !activity.isFinishing()) {
                                Toast.makeText(mContext, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void onVersion(Version version) {
        // Stops here for an activity that is going away, since the dialog below needs a live
        // activity window.
        if (activity.isFinishing()) {
            return;
        }
        if (version.getData() != null) {
            // 服务端返回的错误信息
            if (manual) {
                Toast.makeText(mContext, version.getData(), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // If the installed versionName cannot be read it becomes "", which compares as 0. Any
        // server version with a non-zero segment then counts as newer.
        if (isNewer(version.getVersionNo(), getVersionName())) {
            showNoticeDialog(version);
        } else if (manual) {
            Toast.makeText(mContext, "已经是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private void showNoticeDialog(final Version version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("版本更新");
        builder.setMessage("发现新版本 " + version.getVersionNo() + "，是否立即更新？");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes the dialog, then hands the server path to download, which rejects an
                // empty one.
                download(version.getPath());
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 交给系统（浏览器）下载安装包
     */
    private void download(String path) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(mContext, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Opens the link in whatever app handles it, normally a browser. If no app can,
            // startActivity throws ActivityNotFoundException, caught below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "无法打开下载地址", Toast.LENGTH_SHORT).show();
        }
    }

    private String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 按点分的各段数字比较，如 "1.2.10" 比 "1.2.9" 新
     */
    static boolean isNewer(String server, String current) {
        // No server version means no update, even when the installed version is unknown.
        if (TextUtils.isEmpty(server)) {
            return false;
        }
        String[] s = server.trim().split("\\.");
        // Missing segments count as 0, so "1.2" and "1.2.0" are equal and the result is false. A
        // null current version acts like "0".
        String[] c = current == null ? new String[0] : current.trim().split("\\.");
        for (int i = 0; i < Math.max(s.length, c.length); i++) {
            int a = i < s.length ? toInt(s[i]) : 0;
            int b = i < c.length ? toInt(c[i]) : 0;
            if (a != b) {
                // The first differing segment decides: "1.2.10" against "1.2.9" stops at the third
                // segment with 10 > 9 and returns true.
                return a > b;
            }
        }
        return false;
    }

    /**
     * Reads only the leading digits of a segment: "3-beta" gives 3 and "rc1" gives 0.
     */
    private static int toInt(String part) {
        StringBuilder digits = new StringBuilder();
        for (char ch : part.toCharArray()) {
            if (ch < '0' || ch > '9') {
                break;
            }
            digits.append(ch);
        }
        if (digits.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            // A digit run too long for an int, such as eleven nines, also falls back to 0.
            return 0;
        }
    }
}
