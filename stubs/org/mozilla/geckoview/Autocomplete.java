/*
 * Stand-in for GeckoView (a renderer; not rebuilt). A login the page's form offers to save or fill.
 */
package org.mozilla.geckoview;

/**
 * GeckoView's LoginEntry also holds a guid and an HTTP realm, which entries built here lack.
 */
public class Autocomplete {
    public static class LoginEntry {
        public final String origin;
        public final String formActionOrigin;
        public final String username;
        public final String password;

        private LoginEntry(Builder builder) {
            origin = builder.origin;
            formActionOrigin = builder.formActionOrigin;
            username = builder.username;
            password = builder.password;
        }

        public static class Builder {
            private String origin;
            private String formActionOrigin;
            private String username;
            private String password;

            public Builder origin(String origin) {
                this.origin = origin;
                return this;
            }

            public Builder formActionOrigin(String formActionOrigin) {
                this.formActionOrigin = formActionOrigin;
                return this;
            }

            public Builder username(String username) {
                this.username = username;
                return this;
            }

            public Builder password(String password) {
                this.password = password;
                return this;
            }

            public LoginEntry build() {
                return new LoginEntry(this);
            }
        }
    }
}
