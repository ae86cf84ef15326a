package payment.renbevia.com.payment;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131820601;
        public static final int try_again;

        static {
            try_again = 2131821418;
        }
    }
}
