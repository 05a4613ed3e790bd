package ixrenex.beautyselfiecamera.SplashExitdigitalPA.Views;

public class Glob {
    // Folder under external storage where edited pictures are saved.
    public static String Edit_Folder_name = "Photo Editor";
    // Path of the picture saved last; the share screen shows and shares it.
    public static String _url;
}
