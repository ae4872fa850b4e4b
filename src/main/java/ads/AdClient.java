package ads;

/**
 * The ad client that plays an ad break. Events name it in their "client" key, as the lower-case
 * constant name.
 */
public enum AdClient {
    /**
     * VAST ads played by the web player itself.
     */
    VAST,

    /**
     * Ads played through the IMA SDK.
     */
    IMA,

    /**
     * IMA dynamic ad insertion: the ads are stitched into the content stream.
     */
    IMA_DAI
}
