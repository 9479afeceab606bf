package valvovex.peacockphotoframe.Model;

import android.net.Uri;

/** Values shared between the edit and share screens. */
public class Glob {
    /** Folder under external storage that saved pictures go to. */
    public static String Edit_Folder_name = "Peacock Photo Frame";
    /** Path of the last saved picture. */
    public static String _url;
    /** Media store uri of the last saved picture, once the scan has given it. */
    public static Uri testUri;
}
