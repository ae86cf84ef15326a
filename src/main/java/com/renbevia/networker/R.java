package com.renbevia.networker;

public final class R {
    private R() {
    }

    public static final class string {
        private string(){}

        public static final int app_name = 2131820601;
    }

    public static final class array {
        private array() {
        }

        public static final int basalt_exception_indexes;
        public static final int basalt_exceptions;
        public static final int gender = 2130903046;
        public static final int swarm_code_info;
        public static final int swarm_codes;
        public static final int swarm_exception_indexes;
        public static final int swarm_exceptions;

        static {
            basalt_exception_indexes = 2130903040;
            basalt_exceptions = 2130903041;
            swarm_code_info = 2130903056;
            swarm_codes = 2130903057;
            swarm_exception_indexes = 2130903058;
            swarm_exceptions = 2130903059;
        }
    }
}
