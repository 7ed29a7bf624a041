/*
 * Loads emoji and sticker definitions once, when the class is first used, by SAX-parsing an XML
 * asset, and serves them through static lookups. Parsing fills three structures: a tag-to-entry
 * map covering both kinds, an ordered list of the "default" catalog's emoticons for the
 * index-based display methods, and a map from sticker tags with "[MT" removed back to the full
 * tag. getDrawable decodes images from assets only when they are asked for and keeps them in an
 * LRU cache, which recycles the bitmaps it drops. Most methods, and the cache's removal hook,
 * first ask PatchProxy whether to dispatch the call; only when it declines does the method's own
 * body run.
 */
package com.dianping.parrot.kit.commons;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Xml;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 管理Emoji的类.
 */

public class EmojiManager {

  /**
   * Handed to each PatchProxy check in this class; the nested classes each declare their own.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String EMOT_DIR = "emoji/";
  private static final String Sticker_DIR = "sticker/";
  /**
   * The cache does not override sizeOf, so each bitmap counts as 1 and up to 1024 bitmaps are kept
   * regardless of their byte size.
   */
  private static final int CACHE_MAX_SIZE = 1024;

  /**
   * Emoticons of the "default" catalog in XML order, followed by one blank entry appended by load;
   * positions in this list are the indices that getDisplayDrawable and getDisplayText take.
   */
  private static final List<Entry> mDefaultEntries = new ArrayList<Entry>();
  /**
   * Keyed by the Tag attribute for both emoticons and stickers; when a tag repeats, only the entry
   * parsed last is kept.
   */
  private static final Map<String, Entry> mText2Entry = new HashMap<String, Entry>();
  /**
   * Maps a sticker tag with every "[MT" replaced by "[" to the tag as written, e.g. "[MTsmile]" is
   * stored under "[smile]".
   */
  private static final Map<String, String> mTtickerTagMap = new HashMap<>();


  /**
   * Built once from patternOfDefault after parsing and returned as is by getPattern.
   */
  private static Pattern mPattern;
  private static LruCache<String, Bitmap> mDrawableCache;

  static {
    // Runs on first use of the class, so BellEmotionKit must already supply a context; the cache
    // is created after parsing, which works because parsing never touches it.
    load(BellEmotionKit.getContext(), "emoji/emoji.xml");
    mPattern = makePattern();
    mDrawableCache = new LruCache<String, Bitmap>(CACHE_MAX_SIZE) {

      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldValue, newValue}, this, changeQuickRedirect, false, "63adf7253832651139850b3db7ccea1b", 4611686018427387904L)) {
          PatchProxy.accessDispatch(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldValue, newValue}, this, changeQuickRedirect, false, "63adf7253832651139850b3db7ccea1b");
        } else if (oldValue != newValue) {
          oldValue.recycle();
        }
      }
    };
  }


  /**
   * The count includes the blank entry appended by load, so it is one more than the number of
   * default emoticons.
   */
  public static final int getDisplayCount() {
    return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "24819f18e57bc93f1d1a7732971e2eb1", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "24819f18e57bc93f1d1a7732971e2eb1")).intValue() : mDefaultEntries.size();
  }

  /**
   * Maps a display index to its tag and resolves it through getDrawable; out-of-range indices give
   * null, and the trailing blank slot also gives null because getDrawable rejects an empty tag.
   */
  public static final Drawable getDisplayDrawable(Context context, int idx) {
    if (PatchProxy.isSupport(new Object[]{context, new Integer(idx)}, null, changeQuickRedirect, true, "af70d632dcab10f59dc0674c56c3d5fd", 4611686018427387904L)) {
      return (Drawable) PatchProxy.accessDispatch(new Object[]{context, new Integer(idx)}, null, changeQuickRedirect, true, "af70d632dcab10f59dc0674c56c3d5fd");
    }
    String text = null;
    if (idx >= 0 && idx < mDefaultEntries.size()) {
      text = mDefaultEntries.get(idx).text;
    }
    if (text != null) {
      return getDrawable(context, text);
    }
    return null;
  }

  /**
   * Returns null for an index outside the list and "" for the trailing blank slot.
   */
  public static final String getDisplayText(int idx) {
    return PatchProxy.isSupport(new Object[]{new Integer(idx)}, null, changeQuickRedirect, true, "c402e47f2b3cacea72ab03d9e60f8d65", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[]{new Integer(idx)}, null, changeQuickRedirect, true, "c402e47f2b3cacea72ab03d9e60f8d65") : (idx < 0 || idx >= mDefaultEntries.size()) ? null : mDefaultEntries.get(idx).text;
  }

  /**
   * Looks the tag up, takes the bitmap from the cache by asset path or decodes it, and wraps it in
   * a new BitmapDrawable on each call; unknown or empty tags return null.
   */
  public static final Drawable getDrawable(Context context, String text) {
    if (PatchProxy.isSupport(new Object[]{context, text}, null, changeQuickRedirect, true, "497c85227bea2a09833981fe68d937de", 4611686018427387904L)) {
      return (Drawable) PatchProxy.accessDispatch(new Object[]{context, text}, null, changeQuickRedirect, true, "497c85227bea2a09833981fe68d937de");
    }
    Entry e = mText2Entry.get(text);
    if (e == null || TextUtils.isEmpty(e.text)) {
      return null;
    }
    Bitmap png = mDrawableCache.get(e.assetPath);
    // A miss decodes the asset, which also stores the bitmap in the cache for later calls.
    if (png == null) {
      png = loadAssetBitmap(context, e.assetPath);
    }
    return new BitmapDrawable(context.getResources(), png);
  }

  /**
   * Decodes an asset image with density scaling and caches it by path; returns null when the asset
   * cannot be opened or decoded, and nothing is cached then.
   */
  private static Bitmap loadAssetBitmap(Context context, String assetPath) {
    if (PatchProxy.isSupport(new Object[]{context, assetPath}, null, changeQuickRedirect, true, "005c9b58200dc2086dad86610e625e68", 4611686018427387904L)) {
      return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, assetPath}, null, changeQuickRedirect, true, "005c9b58200dc2086dad86610e625e68");
    }
    InputStream ins = null;
    try {
      Bitmap bitmap;
      Resources res = context.getResources();
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Declaring the assets as 240 dpi makes BitmapFactory scale them to the screen density, e.g.
      // a 48-pixel image becomes 96 pixels on a 480 dpi screen.
      options.inDensity = 240;
      options.inScreenDensity = res.getDisplayMetrics().densityDpi;
      options.inTargetDensity = res.getDisplayMetrics().densityDpi;
      ins = context.getAssets().open(assetPath);
      // The new Rect only receives nine-patch padding, which is not read afterwards.
      bitmap = BitmapFactory.decodeStream(ins, new Rect(), options);
      if (bitmap != null) {
        mDrawableCache.put(assetPath, bitmap);
      }
      return bitmap;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (ins != null) {
        try {
          ins.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return null;
  }

  public static final Pattern getPattern() {
    return mPattern;
  }

  private static Pattern makePattern() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a8bcf7f24b1d3db96ee298e3f79ebd72", 4611686018427387904L)) {
      return (Pattern) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a8bcf7f24b1d3db96ee298e3f79ebd72");
    }
    return Pattern.compile(patternOfDefault());
  }

  /**
   * Parses the XML, then appends a blank entry so the display list, and getDisplayCount, end with
   * one empty slot.
   */
  private static final void load(Context context, String path) {
    if (PatchProxy.isSupport(new Object[]{context, path}, null, changeQuickRedirect, true, "216ea580e890669e891595309fc93caa", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context, path}, null, changeQuickRedirect, true, "216ea580e890669e891595309fc93caa");
      return;
    }
    new EntryLoader().load(context, path);
    mDefaultEntries.add(new Entry("", "", ""));
  }

  /**
   * SAX handler that records entries into the static maps as elements open; catalog holds the
   * Title of the enclosing Catalog element and is reset to "" when it closes, so an item outside
   * any catalog gets a path like "emoji//a.png".
   */
  private static class EntryLoader extends DefaultHandler {


    public static ChangeQuickRedirect changeQuickRedirect;
    private String catalog;

    private EntryLoader() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8936bae845a0d32a03201a04a2cb868a", 6917529027641081856L)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8936bae845a0d32a03201a04a2cb868a");
        return;
      }
      catalog = "";
    }

    /**
     * Opens the asset and feeds it to the parser with this handler; IO and parse errors are
     * printed and swallowed, keeping whatever entries were added before the failure.
     */
    public void load(Context context, String path) {
      if (PatchProxy.isSupport(new Object[]{context, path}, this, changeQuickRedirect, false, "2147785f4207779d3fe44be7f74a03ef", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{context, path}, this, changeQuickRedirect, false, "2147785f4207779d3fe44be7f74a03ef");
        return;
      }
      InputStream ins = null;
      try {
        ins = context.getAssets().open(path);
        Xml.parse(ins, Xml.Encoding.UTF_8, this);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (SAXException e) {
        e.printStackTrace();
      } finally {
        if (ins != null) {
          try {
            ins.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
      if (PatchProxy.isSupport(new Object[]{uri, localName, name, attributes}, this, changeQuickRedirect, false, "c2118987d638b569e780c470dbe5ef3b", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{uri, localName, name, attributes}, this, changeQuickRedirect, false, "c2118987d638b569e780c470dbe5ef3b");
        return;
      }
      // Only Emoticon, Catalog and Sticker elements are handled; any other element name is
      // ignored.
      switch (localName) {
        case "Emoticon":
          String tag = attributes.getValue(uri, "Tag");
          String file = attributes.getValue(uri, "File");
          // The asset path is built from the current catalog, e.g. Title "default" and File
          // "a.png" give "emoji/default/a.png".
          Entry e = new Entry(tag, EMOT_DIR + catalog + "/" + file, file);
          mText2Entry.put(e.text, e);
          // Only emoticons in the catalog titled exactly "default" become display entries; the
          // others are reachable by tag alone.
          if (catalog.equals("default"))
            mDefaultEntries.add(e);
          break;
        case "Catalog":
          catalog = attributes.getValue(uri, "Title");
          break;
        case "Sticker":
          String ticker_tag = attributes.getValue(uri, "Tag");
          String ticker_file = attributes.getValue(uri, "File");
          // Stickers go into the tag map under the sticker directory but never into the display
          // list.
          Entry e1 = new Entry(ticker_tag, Sticker_DIR + catalog + "/" + ticker_file, ticker_file);
          mText2Entry.put(e1.text, e1);
          mTtickerTagMap.put(ticker_tag.replace("[MT", "["), ticker_tag);
          break;
      }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
      if (PatchProxy.isSupport(new Object[]{uri, localName, name}, this, changeQuickRedirect, false, "95fb12c73cb2d2b27fbaa85253106c32", 4611686018427387904L)) {
        PatchProxy.accessDispatch(new Object[]{uri, localName, name}, this, changeQuickRedirect, false, "95fb12c73cb2d2b27fbaa85253106c32");
        return;
      }
      if (localName.equals("Catalog")) {
        catalog = "";
      }
    }
  }

  /**
   * Links a tag to the asset path of its image and to the bare file name that getTagByImageName
   * searches by.
   */
  private static class Entry {


    public static ChangeQuickRedirect changeQuickRedirect;
    public String assetPath;
    public String text;
    public String imageName;

    public Entry(String text, String assetPath, String imageName) {
      if (PatchProxy.isSupport(new Object[]{text, assetPath, imageName}, this, changeQuickRedirect, false, "1199993bdd268d8c2566f454dfa34b71", 6917529027641081856L)) {
        PatchProxy.accessDispatch(new Object[]{text, assetPath, imageName}, this, changeQuickRedirect, false, "1199993bdd268d8c2566f454dfa34b71");
        return;
      }
      this.text = text;
      this.assetPath = assetPath;
      this.imageName = imageName;
    }

    public String getAssetPath() {
      return assetPath;
    }

    public String getText() {
      return text;
    }

    public String getImageName() {
      return imageName;
    }
  }

  /**
   * fetch tag by image name
   *
   * @param imageName png image defined in emoji.xml
   */
  public static String getTagByImageName(String imageName) {
    if (PatchProxy.isSupport(new Object[]{imageName}, null, changeQuickRedirect, true, "e7aadf7028f89e57e2069b872a31a99f", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[]{imageName}, null, changeQuickRedirect, true, "e7aadf7028f89e57e2069b872a31a99f");
    }
    // Scans every emoji and sticker entry, so the cost grows with the number of tags; when several
    // entries share a file name, the tag returned depends on HashMap iteration order. Null or an
    // unmatched name gives "".
    if (imageName == null) {
      return "";
    }
    for (Map.Entry<String, Entry> entry : mText2Entry.entrySet()) {
      Entry emojiEntry = entry.getValue();
      if (imageName.equals(emojiEntry.getImageName())) {
        return emojiEntry.getText();
      }
    }
    return "";
  }

  /**
   * Returns the live map, not a copy, so callers see and can alter the parsed sticker tags.
   */
  public static Map<String, String> getmTtickerTagMap() {
    return mTtickerTagMap;
  }

  /**
   * Matches one bracketed run that contains no brackets, e.g. in "a[[smile]b]" it matches
   * "[smile]".
   */
  private static String patternOfDefault() {
    return "\\[[^\\[\\]]+\\]";
  }
}
