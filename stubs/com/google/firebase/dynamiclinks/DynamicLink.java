// Stand-in for Firebase Dynamic Links' DynamicLink builders (see FirebaseDynamicLinks). Only the
// deep link and the domain make up the local link; the platform and social parameters are taken
// and left out.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;

        Builder() {
        }

        @NonNull
        public Builder setLink(@NonNull Uri link) {
            this.link = link;
            return this;
        }

        @NonNull
        public Builder setDomainUriPrefix(@NonNull String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /**
         * The iOS, Android and social parameters are dropped in this stub; the Firebase builder
         * adds them to the long link as query parameters.
         */
        @NonNull
        public Builder setIosParameters(@NonNull IosParameters iosParameters) {
            return this;
        }

        @NonNull
        public Builder setAndroidParameters(@NonNull AndroidParameters androidParameters) {
            return this;
        }

        @NonNull
        public Builder setSocialMetaTagParameters(
                @NonNull SocialMetaTagParameters socialMetaTagParameters) {
            return this;
        }

        /**
         * Built locally in this stub: it ignores suffix, always succeeds and keeps the deep link
         * in a link parameter, whereas Firebase asks the Dynamic Links service, whose task can
         * fail.
         */
        @NonNull
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            // Its path is a code, as the service's short links have (the invite screen shows it).
            String code = Integer.toString(link.toString().hashCode() & 0x7fffffff, 36);
            Uri shortLink = Uri.parse(domainUriPrefix + "/" + code).buildUpon()
                    .appendQueryParameter("link", link.toString()).build();
            return Tasks.forResult(() -> shortLink);
        }
    }

    public static final class IosParameters {

        private IosParameters() {
        }

        public static final class Builder {
            public Builder(@NonNull String bundleId) {
            }

            @NonNull
            public Builder setAppStoreId(@NonNull String appStoreId) {
                return this;
            }

            @NonNull
            public IosParameters build() {
                return new IosParameters();
            }
        }
    }

    public static final class AndroidParameters {

        private AndroidParameters() {
        }

        public static final class Builder {
            public Builder(@NonNull String packageName) {
            }

            @NonNull
            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static final class SocialMetaTagParameters {

        private SocialMetaTagParameters() {
        }

        public static final class Builder {
            @NonNull
            public Builder setTitle(@NonNull String title) {
                return this;
            }

            @NonNull
            public Builder setDescription(@NonNull String description) {
                return this;
            }

            @NonNull
            public Builder setImageUrl(@NonNull Uri imageUrl) {
                return this;
            }

            @NonNull
            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters();
            }
        }
    }
}
