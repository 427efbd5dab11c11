/*
 * Public data holder for one app entry, filled by the constructor, whose argument order puts the
 * description before the icon id.
 */
package vn.zenvodor.sexybutt.free.model;

public class App extends BaseObject {
    public String appID;

    public String appName;

    public int appIconID;

    public String appDes;

    public App(String appID, String appName, String appDes, int appIconID) {
        this.appID = appID;
        this.appIconID = appIconID;
        this.appName = appName;
        this.appDes = appDes;
    }
}
