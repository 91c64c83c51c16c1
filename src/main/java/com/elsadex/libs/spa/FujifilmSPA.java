/*
 * Holds the environment and launch-page choices, each enum returning a lower-case string from
 * toString, plus a lazily created single instance.
 */
package com.elsadex.libs.spa;

public class FujifilmSPA {
    public enum SdkEnvironment {
        Stage ("stage"),
        Preview ("preview"),
        Production ("production");

        private final String stringValue;

        SdkEnvironment(String stringValue) {
            this.stringValue = stringValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    public enum LaunchPage {
        Home ("home"),
        Cart ("cart");

        private final String stringValue;

        LaunchPage(String stringValue) {
            this.stringValue = stringValue;
        }

        @Override
        public String toString() {
            return stringValue;
        }
    }

    private static FujifilmSPA instance;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FujifilmSPA getInstance() {
        if(instance == null) {
            instance = new FujifilmSPA();
        }

        return instance;
    }
}
