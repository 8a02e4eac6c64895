package uk.co.senab.photoview;

public final class R {

    public static final class layout {
        public static final int main = 2130968754;
    }

    public static final class string {
        public static final int app_name = 2131296357;
    }
}
