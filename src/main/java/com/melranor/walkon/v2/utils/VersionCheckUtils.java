/*
 * Compares the installed app's version name, read from PackageManager on every call, with a dotted
 * target string such as "2.4.1". isUpdate tells whether the target is newer, deciding on the first
 * of major, minor and patch that differs; isBuild tells whether the installed major.minor reaches
 * the target. Parts are parsed with Integer.parseInt, so non-numeric parts throw
 * NumberFormatException.
 */
package com.melranor.walkon.v2.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionCheckUtils{

    /**
     *
     * 현재의 버전명 구하는 소스
     */
    private static String getCurVersion(Context context){
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for no extra package data; only versionName is read.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo.versionName;
    }

    public static boolean isUpdate(Context context, String targetVersion) {

        // Identical strings return false before any parsing; otherwise both strings need at least
        // three numeric parts or indexing and parsing throw.
        if (getCurVersion(context).equals(targetVersion))
            return false;

        String[] targetParts = targetVersion.split("\\.");

        String[] currentParts = getCurVersion(context).split("\\.");

        // E.g. target "2.4.0" against installed "2.3.9": majors match, minors differ, and 4 > 3
        // gives true.
        if (Integer.parseInt(targetParts[0]) == Integer.parseInt(currentParts[0])) {
            if (Integer.parseInt(targetParts[1]) == Integer.parseInt(currentParts[1])) {
                if (Integer.parseInt(targetParts[2]) == Integer.parseInt(currentParts[2])) {
                    // Reached only when the strings differ but all three numbers match, e.g.
                    // "2.03.1" against "2.3.1", which returns false.
                    return Integer.parseInt(targetParts[2]) > Integer.parseInt(currentParts[2]);
                } else {
                    return !(Integer.parseInt(targetParts[2]) <= Integer.parseInt(currentParts[2]));
                }
            }
            else {
                return !(Integer.parseInt(targetParts[1]) <= Integer.parseInt(currentParts[1]));
            }
        }
        else {
            return !(Integer.parseInt(targetParts[0]) <= Integer.parseInt(currentParts[0]));
        }
    }

    /**
     * True when the installed major.minor is at least the target's, the rest ignored, e.g. target
     * "2.3.9" with installed "2.3.0" gives true, and so does target "2.3.0" with installed "3.0.0".
     */
    public static boolean isBuild(Context context, String targetVersion) {

        String[] targetParts = targetVersion.split("\\.");

        String[] currentParts = getCurVersion(context).split("\\.");

        // A higher target major ends at false; an installed major above the target passes whatever
        // the minors are.
        if (Integer.parseInt(targetParts[0]) <= Integer.parseInt(currentParts[0])) {

            if (Integer.parseInt(targetParts[0]) < Integer.parseInt(currentParts[0])
                    || Integer.parseInt(targetParts[1]) <= Integer.parseInt(currentParts[1])) {

                return true;
            }

            else
                return false;

        }
        else {
            return false;
        }
    }
}
