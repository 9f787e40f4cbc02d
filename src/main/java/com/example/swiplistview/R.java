package com.example.swiplistview;

public final class R {
    public static final class attr {
        public static final int slideAnimationTime=0x7f010000;
        public static final int slideMode=0x7f010001;
        public static final int slideLeftAction=0x7f010002;
        public static final int slideRightAction=0x7f010003;
    }
    public static final class id {
		public static final int slide_id_front_view = 0x7f050000;
		public static final int slide_id_left_back_view = 0x7f050001;
		public static final int slide_id_right_back_view = 0x7f050002;
        public static final int both=0x7f05000d;
        public static final int left=0x7f05000e;
        public static final int none=0x7f05000f;
        public static final int right=0x7f050010;
        public static final int reveal=0x7f050011;
        public static final int scroll=0x7f050012;
    }
    public static final class styleable {
    	public static final int SlideListView_slideLeftAction = 0x00000002;
        public static final int[] SlideListView={
        	0x7f010000,0x7f010001,0x7f010002,0x7f010003
        };
        public static final int SlideListView_slideAnimationTime=0;
        public static final int SlideListView_slideMode=1;
        public static final int SlideListView_slideRightAction=3;
    }
}
