/*
 * Sets up process-wide state once at start, in static fields the rest of the app reads: the
 * download list and manager, the feature switches with a default, the game circle mode and a flag
 * for each installed package. Preferences are initialized first, because each package's flag is
 * read from them, with true when none is stored. The same receiver class is then registered twice,
 * once for its own action and once for package installs. Last, it asks the server for the
 * parameter config, whose reply later updates the switches and the mode.
 */
package com.fenvelio.gamestrategy.config;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.download.DownloadInfo;
import com.fenvelio.gamestrategy.download.DownloadManager;
import com.fenvelio.gamestrategy.service.DownChangeReceiver;
import com.fenvelio.gamestrategy.task.BaseReqTask;
import com.fenvelio.gamestrategy.util.AsyncUtils;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalApplication extends Application {
    public static List<DownloadInfo> downloadInfos;
    public static DownloadManager downloadManager;
    /** Switches by number from the parameter config; "6" shows a game's circle button. */
    public static Map<String, Boolean> featureSwitches;
    /** "0" opens every game's circle; any other mode only those in the config's userGroupIds. */
    public static String gameCircleMode;
    public static Map<String, Boolean> installedPackages;
    public static List<InstalledPkgs> installedPkgsList;
    public static Map<String, String> packageGameIds;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the package loop below and the config reply both read or write
        // preferences.
        PreferenceUtils.init(this);
        downloadInfos = new ArrayList<DownloadInfo>();
        featureSwitches = new HashMap<String, Boolean>();
        // A default, so "6" reads false until a config reply sets it.
        featureSwitches.put("6", false);
        // Empty until the config reply replaces it.
        gameCircleMode = "";
        installedPackages = new HashMap<String, Boolean>();
        installedPkgsList = new ArrayList<InstalledPkgs>();
        packageGameIds = new HashMap<String, String>();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            installedPackages.put(info.packageName, PreferenceUtils.getBooleanValue(info.packageName, true));
        }
        downloadManager = new DownloadManager(this);
        registerReceiver(new DownChangeReceiver(), new IntentFilter(DownChangeReceiver.ACTION));
        IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so without this data scheme the
        // filter would match none of them.
        installFilter.addDataScheme("package");
        registerReceiver(new DownChangeReceiver(), installFilter);
        requestParameterConfig();
    }

    /** Asks the server for the parameter config and keeps it for the screens that read it. */
    public void requestParameterConfig() {
        AsyncUtils.execute(new BaseReqTask<ShareContentRespBody>(this, null, false, "config", ShareContentRespBody.class) {
            @Override
            protected void onSuccess(ShareContentRespBody body) {
                PreferenceUtils.setStringValue("parameterConfig", response);
                PreferenceUtils.setBooleanValue("isShowDownBtn", body.isShowDownBtn());
                if (body.getFeatureSwitches() != null) {
                    // putAll overwrites only the keys the reply holds, so a default such as "6"
                    // stays when the reply leaves it out.
                    featureSwitches.putAll(body.getFeatureSwitches());
                }
                gameCircleMode = body.getGameCircleMode();
            }
        });
    }
}
