/*
 * Carries every value of one ad request across a Parcel. The constructor stores the values in
 * public final fields, and writeToParcel writes them out in ascending field-id order. Primitives
 * are written inline as a header int followed by the value. Bundles, strings, lists and nested
 * parcelables go through the a_2 calls, which take the field id as their second argument. The
 * whole write is bracketed by a P call and a closing T call, and the optional errorCodes list gets
 * its own nested bracket. Instances are rebuilt on the reading side through the Creator in
 * CREATOR.
 */
package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.BaseParcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * No field can be reassigned after construction, because every field is public final. The bundles,
 * the lists stored as given and the ArrayList are still the caller's own objects, though, so
 * changes the caller makes to them afterwards remain visible here.
 */
@ParametersAreNonnullByDefault
public final class AdRequestParcel extends BaseParcelable {

    /**
     * Fields go out in ascending id order, which differs from the constructor's parameter order.
     * Each primitive is first copied to a local, then written as a header int immediately followed
     * by its value. The size part of each header matches the width of the value after it: 4 for
     * int, float and boolean, and 8 for long.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is handed to T as the very last step, so every write below
        // falls between the two calls. A new field has to be written before that closing call.
        int start = com.google.gson.internal.a_2.P(parcel, 20293);
        // Inline headers are (payload size << 16) | field id.
        int versionCodeValue = versionCode;
        // versionCode is field 1. 262145 is 4 << 16 (262144) plus id 1.
        parcel.writeInt(262145);
        parcel.writeInt(versionCodeValue);
        com.google.gson.internal.a_2.E(parcel, 2, extras, false);
        com.google.gson.internal.a_2.H(parcel, 3, requestInfo, flags, false);
        com.google.gson.internal.a_2.H(parcel, 4, adSize, flags, false);
        com.google.gson.internal.a_2.I(parcel, 5, adUnitId, false);
        com.google.gson.internal.a_2.H(parcel, 6, applicationInfo, flags, false);
        com.google.gson.internal.a_2.H(parcel, 7, packageInfo, flags, false);
        com.google.gson.internal.a_2.I(parcel, 8, sessionId, false);
        com.google.gson.internal.a_2.I(parcel, 9, appVersion, false);
        com.google.gson.internal.a_2.I(parcel, 10, adIdentifier, false);
        com.google.gson.internal.a_2.H(parcel, 11, signals, flags, false);
        com.google.gson.internal.a_2.E(parcel, 12, networkExtras, false);
        int timeoutValue = timeoutMillis;
        // 262157 = 262144 + 13, so timeoutMillis is field 13. It sits between the bundle at id 12
        // and the keywords list at id 14.
        parcel.writeInt(262157);
        parcel.writeInt(timeoutValue);
        com.google.gson.internal.a_2.K(parcel, 14, keywords, false);
        com.google.gson.internal.a_2.E(parcel, 15, pluginExtras, false);
        boolean isTestValue = isTest;
        // A boolean takes a full 4-byte int slot holding 1 for true and 0 for false. That is why
        // header 262160 for field 16 carries size 4.
        parcel.writeInt(262160);
        parcel.writeInt(isTestValue ? 1 : 0);
        int widthValue = deviceWidth;
        parcel.writeInt(262162);
        parcel.writeInt(widthValue);
        int heightValue = deviceHeight;
        parcel.writeInt(262163);
        parcel.writeInt(heightValue);
        float densityValue = density;
        // A float also uses size 4. 262164 is field 20, and the value goes out through writeFloat
        // rather than writeInt.
        parcel.writeInt(262164);
        parcel.writeFloat(densityValue);
        com.google.gson.internal.a_2.I(parcel, 21, userId, false);
        long timestampValue = timestamp;
        // A long takes size 8. 524313 is 8 << 16 (524288) plus 25, so timestamp is field 25.
        // refreshInterval below uses 524319, field 31.
        parcel.writeInt(524313);
        parcel.writeLong(timestampValue);
        com.google.gson.internal.a_2.I(parcel, 26, mediationId, false);
        com.google.gson.internal.a_2.K(parcel, 27, categoryExclusions, false);
        com.google.gson.internal.a_2.I(parcel, 28, pageUrl, false);
        com.google.gson.internal.a_2.H(parcel, 29, locationInfo, flags, false);
        com.google.gson.internal.a_2.K(parcel, 30, neighboringUrls, false);
        long refreshValue = refreshInterval;
        parcel.writeInt(524319);
        parcel.writeLong(refreshValue);
        com.google.gson.internal.a_2.I(parcel, 33, contentVersion, false);
        float aspectRatioValue = aspectRatio;
        parcel.writeInt(262178);
        parcel.writeFloat(aspectRatioValue);
        int rotationValue = rotation;
        parcel.writeInt(262179);
        parcel.writeInt(rotationValue);
        int orientationValue = orientation;
        parcel.writeInt(262180);
        parcel.writeInt(orientationValue);
        boolean isSecureValue = isSecure;
        parcel.writeInt(262181);
        parcel.writeInt(isSecureValue ? 1 : 0);
        com.google.gson.internal.a_2.I(parcel, 39, hostName, false);
        boolean allowsAutoplayValue = allowsAutoplay;
        // 262184 is field 40. So allowsAutoplay is written after hostName (39), even though among
        // the constructor parameters it comes before rotation.
        parcel.writeInt(262184);
        parcel.writeInt(allowsAutoplayValue ? 1 : 0);
        com.google.gson.internal.a_2.I(parcel, 41, referrer, false);
        boolean isLoggedInValue = isLoggedIn;
        parcel.writeInt(262186);
        parcel.writeInt(isLoggedInValue ? 1 : 0);
        int maxAdCountValue = maxAdCount;
        parcel.writeInt(262187);
        parcel.writeInt(maxAdCountValue);
        com.google.gson.internal.a_2.E(parcel, 44, mediaExtras, false);
        com.google.gson.internal.a_2.I(parcel, 45, contentTag, false);
        com.google.gson.internal.a_2.H(parcel, 46, appMetadata, flags, false);
        boolean isNativeValue = isNative;
        parcel.writeInt(262191);
        parcel.writeInt(isNativeValue ? 1 : 0);
        com.google.gson.internal.a_2.E(parcel, 48, serverExtras, false);
        com.google.gson.internal.a_2.I(parcel, 49, mediationVersion, false);
        com.google.gson.internal.a_2.I(parcel, 50, adSlotName, false);
        com.google.gson.internal.a_2.I(parcel, 51, adSlotPath, false);
        boolean isRewardedValue = isRewarded;
        parcel.writeInt(262196);
        parcel.writeInt(isRewardedValue ? 1 : 0);
        // errorCodes is the only list written element by element in this method. When the list is
        // null, field 53 is left out entirely, header included.
        List<Integer> codes = errorCodes;
        if (codes != null) {
            // The nested bracket is keyed by id 53. Its content is the element count followed by
            // one int per element, so the list [7, 9] is written as 2, 7, 9. Elements must be
            // non-null, because intValue on a null element throws NullPointerException partway
            // through the write.
            int listStart = com.google.gson.internal.a_2.P(parcel, 53);
            int size = codes.size();
            parcel.writeInt(size);
            for (int i = 0; i < size; i = i + 1) {
                parcel.writeInt(codes.get(i).intValue());
            }
            com.google.gson.internal.a_2.T(parcel, listStart);
        }
        com.google.gson.internal.a_2.I(parcel, 54, requestToken, false);
        com.google.gson.internal.a_2.K(parcel, 55, testDeviceIds, false);
        int mediationVersionCodeValue = mediationVersionCode;
        parcel.writeInt(262200);
        parcel.writeInt(mediationVersionCodeValue);
        boolean useCookiesValue = useCookies;
        parcel.writeInt(262201);
        parcel.writeInt(useCookiesValue ? 1 : 0);
        boolean useCoppaValue = useCoppa;
        parcel.writeInt(262202);
        parcel.writeInt(useCoppaValue ? 1 : 0);
        boolean allowsLocationValue = allowsLocation;
        parcel.writeInt(262203);
        parcel.writeInt(allowsLocationValue ? 1 : 0);
        com.google.gson.internal.a_2.K(parcel, 60, impressionUrls, false);
        com.google.gson.internal.a_2.I(parcel, 61, contentId, false);
        com.google.gson.internal.a_2.H(parcel, 63, videoInfo, flags, false);
        com.google.gson.internal.a_2.I(parcel, 64, sourceTag, false);
        com.google.gson.internal.a_2.E(parcel, 65, trackingExtras, false);
        // This must stay the final write, after field 65, because it closes the bracket opened by
        // the first P call.
        com.google.gson.internal.a_2.T(parcel, start);
    }

    /**
     * Each argument is stored as given, except categoryExclusions and neighboringUrls, which are
     * normalised. No argument is checked, so any other object, bundle or list field may end up
     * null.
     */
    public AdRequestParcel(int versionCode, Bundle extras,
                           RequestInfo requestInfo, AdSizeInfo adSize, String adUnitId, ApplicationInfo applicationInfo,
                           PackageInfo packageInfo, String sessionId, String appVersion, String adIdentifier, SignalInfo signals,
                           Bundle networkExtras, int timeoutMillis, List<String> keywords, Bundle pluginExtras,
                           boolean isTest, int deviceWidth, int deviceHeight, float density, String userId,
                           long timestamp, String mediationId, List<String> categoryExclusions, String pageUrl, LocationInfo locationInfo,
                           List<String> neighboringUrls, long refreshInterval, String contentVersion, float aspectRatio, boolean allowsAutoplay,
                           int rotation, int orientation, boolean isSecure, String hostName, String referrer, boolean isLoggedIn,
                           int maxAdCount, Bundle mediaExtras, String contentTag, AppMetadata appMetadata,
                           boolean isNative, Bundle serverExtras, String mediationVersion, String adSlotName, String adSlotPath,
                           boolean isRewarded, List<Integer> errorCodes, String requestToken, List<String> testDeviceIds,
                           int mediationVersionCode, boolean useCookies, boolean useCoppa, boolean allowsLocation, ArrayList<String> impressionUrls,
                           String contentId, VideoInfo videoInfo, String sourceTag, Bundle trackingExtras) {

        this.versionCode = versionCode;
        this.extras = extras;
        this.requestInfo = requestInfo;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
        this.applicationInfo = applicationInfo;
        this.packageInfo = packageInfo;
        this.sessionId = sessionId;
        this.appVersion = appVersion;
        this.adIdentifier = adIdentifier;
        this.signals = signals;
        this.networkExtras = networkExtras;
        this.timeoutMillis = timeoutMillis;
        this.keywords = keywords;
        this.pluginExtras = pluginExtras;
        this.isTest = isTest;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
        this.density = density;
        this.userId = userId;
        this.timestamp = timestamp;
        this.mediationId = mediationId;
        // A null argument becomes an empty immutable list, so this field is never null. Otherwise
        // the field holds an unmodifiable view: it can't be changed through this field, but later
        // changes to the caller's list still show through.
        if (categoryExclusions == null) {
            this.categoryExclusions = Collections.emptyList();
        } else {
            this.categoryExclusions = Collections.unmodifiableList(categoryExclusions);
        }
        this.pageUrl = pageUrl;
        this.locationInfo = locationInfo;
        // Same normalisation as categoryExclusions, so neighboringUrls is never null either.
        if (neighboringUrls == null) {
            this.neighboringUrls = Collections.emptyList();
        } else {
            this.neighboringUrls = Collections.unmodifiableList(neighboringUrls);
        }
        this.refreshInterval = refreshInterval;
        this.contentVersion = contentVersion;
        this.aspectRatio = aspectRatio;
        this.allowsAutoplay = allowsAutoplay;
        this.rotation = rotation;
        this.orientation = orientation;
        this.isSecure = isSecure;
        this.hostName = hostName;
        this.referrer = referrer;
        this.isLoggedIn = isLoggedIn;
        this.maxAdCount = maxAdCount;
        this.mediaExtras = mediaExtras;
        this.contentTag = contentTag;
        this.appMetadata = appMetadata;
        this.isNative = isNative;
        this.serverExtras = serverExtras;
        this.mediationVersion = mediationVersion;
        this.adSlotName = adSlotName;
        this.adSlotPath = adSlotPath;
        this.isRewarded = isRewarded;
        // Stored as given, so errorCodes may be null, in which case writeToParcel skips field 53.
        this.errorCodes = errorCodes;
        this.requestToken = requestToken;
        this.testDeviceIds = testDeviceIds;
        this.mediationVersionCode = mediationVersionCode;
        this.useCookies = useCookies;
        this.useCoppa = useCoppa;
        this.allowsLocation = allowsLocation;
        // impressionUrls keeps the caller's ArrayList object itself rather than a view like the
        // two lists above, so the caller can still modify it through its own reference.
        this.impressionUrls = impressionUrls;
        this.contentId = contentId;
        this.videoInfo = videoInfo;
        this.sourceTag = sourceTag;
        this.trackingExtras = trackingExtras;
    }

    /**
     * Android locates a Parcelable's factory through a public static field named CREATOR.
     * Instances read back from a Parcel are built by this AdRequestParcelCreator.
     */
    public static final Parcelable.Creator<AdRequestParcel> CREATOR = new AdRequestParcelCreator();

    public final int versionCode;

    public final Bundle extras;

    public final RequestInfo requestInfo;

    public final AdSizeInfo adSize;

    public final String adUnitId;

    public final ApplicationInfo applicationInfo;

    public final PackageInfo packageInfo;

    public final String sessionId;

    public final String appVersion;

    public final String adIdentifier;

    public final SignalInfo signals;

    public final Bundle networkExtras;

    public final int timeoutMillis;

    public final List<String> keywords;

    public final Bundle pluginExtras;

    public final boolean isTest;

    public final int deviceWidth;

    public final int deviceHeight;

    public final float density;

    public final String userId;

    public final long timestamp;

    public final String mediationId;

    /**
     * Never null: holds an empty list when the constructor received null.
     */
    public final List<String> categoryExclusions;

    public final String pageUrl;

    public final LocationInfo locationInfo;

    /**
     * Never null, for the same reason as categoryExclusions.
     */
    public final List<String> neighboringUrls;

    public final long refreshInterval;

    public final String contentVersion;

    public final float aspectRatio;

    public final boolean allowsAutoplay;

    public final int rotation;

    public final int orientation;

    public final boolean isSecure;

    public final String hostName;

    public final String referrer;

    public final boolean isLoggedIn;

    public final int maxAdCount;

    public final Bundle mediaExtras;

    public final String contentTag;

    public final AppMetadata appMetadata;

    public final boolean isNative;

    public final Bundle serverExtras;

    public final String mediationVersion;

    public final String adSlotName;

    public final String adSlotPath;

    public final boolean isRewarded;

    /**
     * May be null. When it is, field 53 is absent from the written parcel.
     */
    public final List<Integer> errorCodes;

    public final String requestToken;

    public final List<String> testDeviceIds;

    public final int mediationVersionCode;

    public final boolean useCookies;

    public final boolean useCoppa;

    public final boolean allowsLocation;

    public final ArrayList<String> impressionUrls;

    public final String contentId;

    public final VideoInfo videoInfo;

    public final String sourceTag;

    public final Bundle trackingExtras;
}
