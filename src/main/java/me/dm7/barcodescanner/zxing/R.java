package me.dm7.barcodescanner.zxing;

public final class R {
    private R () {
    }

    public static final class id {
       public final static int camera_preview = 2131361951;
       public final static int view_finder_view = 2131363654;
       private id() {}
    }

    public static final class layout {
       public final static int merge_camera_preview_view_finder = 2131558763;
       private layout() {}
    }

    public static final class integer {
       public final static int viewfinder_border_length = 2131427352;
       public final static int viewfinder_border_width = 2131427353;
       private integer() {}
    }

    public static final class color {
       public final static int viewfinder_border = 2131099997;
       public final static int viewfinder_laser = 2131099998;
       public final static int viewfinder_mask = 2131099999;
       private color() {}
    }
}
