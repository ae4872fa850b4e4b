/*
 * Builds the player page from an HTML asset and loads it into the WebView. load reads a manifest
 * of script paths from assets, drops empty lines and lines starting with #, keeps only the file
 * names and passes them to loadPage. loadPage injects a script tag for each name that is also on
 * its allowed list, then a script setting the player key, then the analytics values. It then hands
 * the page to the WebView with a fixed base URL.
 */
package player.webview;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsConfig;
import app.crypto.CryptoHelper;
import app.json.AnalyticsConfigSerializer;
import app.license.AssetKeyStore;
import app.resources.ResourceLoader;
import app.util.AssetReader;
import app.util.ModuleChecker;
import app.util.OptionalModule;
import app.webplayer.TextProvider;

/**
 * Builds the player page with its scripts and key injected into the head, and loads it into
 * the web view.
 */
public final class WebPlayerLoader {

  private final Context context;
  private final WebView webView;
  private final ResourceLoader resourceLoader;
  private final AssetReader fileReader;
  private final TextProvider keyProvider;
  private final AnalyticsConfig analyticsConfig;
  private final AssetKeyStore assetKeyStore;
  private final CryptoHelper cryptoHelper;
  private final AnalyticsConfigSerializer analyticsSerializer;

  public WebPlayerLoader(
      Context context,
      WebView webView,
      ResourceLoader resourceLoader,
      TextProvider keyProvider,
      AnalyticsConfig analyticsConfig,
      AssetKeyStore assetKeyStore,
      CryptoHelper cryptoHelper,
      AssetReader fileReader,
      AnalyticsConfigSerializer analyticsSerializer) {
    this.context = context;
    this.webView = webView;
    this.resourceLoader = resourceLoader;
    this.keyProvider = keyProvider;
    this.analyticsConfig = analyticsConfig;
    this.assetKeyStore = assetKeyStore;
    this.cryptoHelper = cryptoHelper;
    this.fileReader = fileReader;
    this.analyticsSerializer = analyticsSerializer;
  }

  /**
   * Loads a custom HTML page with referencing injected scripts.
   */
  public void load() {
    List<String> tmpScriptSrc = AssetReader.readLines(context,
            new StringBuilder().append("jwplayer").append("/manifest").toString());

    // Remove blank files.
    List<String> linksSrc = new ArrayList<>();
    for (String scriptName : tmpScriptSrc) {
      // Skip commented lines
      if (scriptName.isEmpty() || scriptName.startsWith("#")) {
        continue;
      }

      linksSrc.add(scriptName);
    }

    List<String> fileNames = toFileNames(linksSrc);
    loadPage(fileNames);
  }

  /**
   * Returns the plain file names from a list of full paths.
   *
   * @param filePaths the list of full paths
   * @return list of filenames
   */
  private static List<String> toFileNames(List<String> filePaths) {
    List<String> fileNames = new ArrayList<>();
    for (String script : filePaths) {
      // lastIndexOf returns -1 when there is no slash, so a bare name is kept whole; "js/lib/a.js"
      // becomes "a.js".
      fileNames.add(script.substring(script.lastIndexOf("/") + 1));
    }
    return fileNames;
  }

  private void loadPage(List<String> scripts) {
    String assetKey = assetKeyStore.getKey(context);

    String debugContainerPath = "jwplayer_container_debug.html";
    String baseURL = "https://intercept.jw/assets/jwplayer" + "/" + debugContainerPath;

    String assetPath = "jwplayer" + "/" + debugContainerPath;
    String page = AssetReader.readText(context, assetPath);

    // Only manifest names on this list are injected; the list's own order does not matter, since
    // tags follow the manifest order.
    List<String> serverScripts = new ArrayList<>();
    serverScripts.add("mobile_workarounds.js");
    serverScripts.add("jwplayer.js");
    serverScripts.add("jwplayer.core.js");
    serverScripts.add("vast.js");
    serverScripts.add("jwpsrv.js");
    serverScripts.add("html5_provider_mobile.js");
    serverScripts.add("native_provider_pool.js");
    serverScripts.add("native-playlistItem-callback.js");
    serverScripts.add("related-sdk.js");
    serverScripts.add("skippable-ad-vmap-extension.js");

    // Availability of optional features is checked once and cached
    OptionalModule ima = OptionalModule.IMA;
    // The flag lives on the shared enum constant, so once a module is found it stays marked
    // available for later loads, while a missing one is checked again each time.
    if (!ima.available) {
      ima.available = ModuleChecker.isAvailable(ima.identifier);
    }
    if (ima.available) {
      serverScripts.add("dai-plugin-sdk.js");
      serverScripts.add("ima-plugin-sdk.js");
    }

    OptionalModule chromecast = OptionalModule.CHROMECAST;
    if (!chromecast.available) {
      chromecast.available = ModuleChecker.isAvailable(chromecast.identifier);
    }
    if (chromecast.available) {
      serverScripts.add("casting-provider-sdk.js");
      serverScripts.add("casting-plugin-sdk.js");
    }

    for (String script : scripts) {
      if (!serverScripts.contains(script)) {
        continue;
      }

      String injectedScript = "<script type=\"text/javascript\" src=\"" + script
          + "\"></script></head>";
      // Each replace puts the new tag before </head> and keeps </head> after it, so tags end up in
      // the order they are injected. String.replace changes every occurrence, so the page must
      // hold exactly one </head>.
      page = page.replace("</head>", injectedScript);
    }

    // The asset key is encrypted with the provider's title, combined with its description by
    // applyKey, and Base64-encoded without line breaks so it fits in one quoted script string.
    byte[] keyBytes = CryptoHelper.applyKey(CryptoHelper.encrypt(assetKey,
            keyProvider.getTitle()), keyProvider.getDescription());
    String escapedKey = keyBytes == null ? null : Base64.encodeToString(keyBytes, Base64.NO_WRAP);
    String injectedKey = "<script>jwplayer.key='" + escapedKey
       + "';</script></head>";
    page = page.replace("</head>", injectedKey);

    // Add the analytics json block.
    String analyticsBlock = "<script>analyticsValues=" + analyticsSerializer.toJson(analyticsConfig)
            .toString() + ";</script></head>";
    page = page.replace("</head>", analyticsBlock);
    // Relative script src names resolve against the base URL, and the page is treated as UTF-8
    // HTML.
    webView.loadDataWithBaseURL(baseURL, page, "text/html", "UTF-8", "about:blank");
  }
}
