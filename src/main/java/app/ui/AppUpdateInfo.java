/*
 * An immutable record of one release's update data: version code and name, two URLs, changelog,
 * forced flag, size, date and minimum SDK. It compares by value over all nine fields. equals,
 * hashCode and toString cover the same fields in the same order, so instances built from identical
 * data are equal and hash alike. A new field must be added to all three methods.
 */
package app.ui;

public final class AppUpdateInfo {
    public final String apkUrl;
    public final String changelog;
    public final String downloadUrl;
    public final boolean forceUpdate;
    public final String fileSize;
    public final int minSdkVersion;
    public final String releaseDate;
    public final int versionCode;
    public final String versionName;

    public AppUpdateInfo(int versionCode, String versionName, String apkUrl, String downloadUrl, String changelog, boolean forceUpdate, String fileSize, String releaseDate, int minSdkVersion) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.apkUrl = apkUrl;
        this.downloadUrl = downloadUrl;
        this.changelog = changelog;
        this.forceUpdate = forceUpdate;
        this.fileSize = fileSize;
        this.releaseDate = releaseDate;
        this.minSdkVersion = minSdkVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppUpdateInfo)) {
            return false;
        }
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        // The identity check comes first. Ints and the boolean compare with ==, and each string
        // field goes through r7.h_2.b.
        return this.versionCode == appUpdateInfo.versionCode && r7.h_2.b(this.versionName, appUpdateInfo.versionName) && r7.h_2.b(this.apkUrl, appUpdateInfo.apkUrl) && r7.h_2.b(this.downloadUrl, appUpdateInfo.downloadUrl) && r7.h_2.b(this.changelog, appUpdateInfo.changelog) && this.forceUpdate == appUpdateInfo.forceUpdate && r7.h_2.b(this.fileSize, appUpdateInfo.fileSize) && r7.h_2.b(this.releaseDate, appUpdateInfo.releaseDate) && this.minSdkVersion == appUpdateInfo.minSdkVersion;
    }

    @Override
    public final int hashCode() {
        // The hash is a multiply-by-31 chain started from versionCode. For example, versionCode 5
        // starts the chain at 5 * 31 = 155. Each j3.c_2.c call then takes one string field, the
        // running result and 31.
        int result = Integer.hashCode(this.versionCode) * 31;
        result = j3.c_2.c(this.versionName, result, 31);
        result = j3.c_2.c(this.apkUrl, result, 31);
        result = j3.c_2.c(this.downloadUrl, result, 31);
        result = j3.c_2.c(this.changelog, result, 31);
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a forced update adds 1231
        // before the multiply by 31.
        result = (Boolean.hashCode(this.forceUpdate) + result) * 31;
        result = j3.c_2.c(this.fileSize, result, 31);
        result = j3.c_2.c(this.releaseDate, result, 31);
        // The last field is added without a further multiply by 31, which closes the chain.
        return Integer.hashCode(this.minSdkVersion) + result;
    }

    @Override
    public final String toString() {
        return "AppUpdateInfo(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", apkUrl=" + this.apkUrl
                + ", downloadUrl=" + this.downloadUrl + ", changelog=" + this.changelog + ", forceUpdate=" + this.forceUpdate
                + ", fileSize=" + this.fileSize + ", releaseDate=" + this.releaseDate + ", minSdkVersion=" + this.minSdkVersion + ")";
    }
}
