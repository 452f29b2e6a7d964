package com.ralriza.waveslibrary;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int mwhCloseColor = 2130904021;
        public static int mwhColorAlpha = 2130904022;
        public static int mwhCornerRadius = 2130904023;
        public static int mwhEnableFullScreen = 2130904024;
        public static int mwhGradientAngle = 2130904025;
        public static int mwhIsRunning = 2130904026;
        public static int mwhProgress = 2130904027;
        public static int mwhShape = 2130904028;
        public static int mwhStartColor = 2130904029;
        public static int mwhVelocity = 2130904030;
        public static int mwhWaveHeight = 2130904031;
        public static int mwhWaves = 2130904032;

        private attr() {
        }
    }

    public static final class id {
        public static int MultiWave = 2131296266;
        public static int Oval = 2131296268;
        public static int PairWave = 2131296269;
        public static int Rect = 2131296270;
        public static int RoundRect = 2131296271;

        private id() {
        }
    }

    public static final class string {
        public static int app_name = 2131951663;

        private string() {
        }
    }

    public static final class style {
        public static int MultiWaveHeader = 2132017462;
        public static int MultiWaveHeader_Wave = 2132017463;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] MultiWaveHeader = {
                2130904021,
                2130904022,
                2130904023,
                2130904024,
                2130904025,
                2130904026,
                2130904027,
                2130904028,
                2130904029,
                2130904030,
                2130904031,
                2130904032
        };
        public static int MultiWaveHeader_mwhCloseColor = 0;
        public static int MultiWaveHeader_mwhColorAlpha = 1;
        public static int MultiWaveHeader_mwhCornerRadius = 2;
        public static int MultiWaveHeader_mwhEnableFullScreen = 3;
        public static int MultiWaveHeader_mwhGradientAngle = 4;
        public static int MultiWaveHeader_mwhIsRunning = 5;
        public static int MultiWaveHeader_mwhProgress = 6;
        public static int MultiWaveHeader_mwhShape = 7;
        public static int MultiWaveHeader_mwhStartColor = 8;
        public static int MultiWaveHeader_mwhVelocity = 9;
        public static int MultiWaveHeader_mwhWaveHeight = 10;
        public static int MultiWaveHeader_mwhWaves = 11;

        private styleable() {
        }
    }
}
