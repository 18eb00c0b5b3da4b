/*
 * Fills the shared static fields of AppConfig once at startup: a device id string, the files
 * directory path, screen measurements with the pixel sizes derived from them, the database,
 * language and country, and rate-prompt counters. The constructor does this in fixed order, and
 * the database is created before the migration and demo steps because saveCollection reads
 * AppConfig.database. saveCollection turns a list of video entries into one note: each entry is
 * matched to a stored video row by its short URL or inserted as a new row, and the note is then
 * stored. A migration copies videos from an older database file into one-video collections, and on
 * first run demo collections are inserted unless that migration found more than four videos.
 * Stored integer flags keep both steps from running again.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import app.common.util.CachedFiles;
import com.quabenix.repeatsongshare.A2NoteList;
import com.quabenix.repeatsongshare.cNetVideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppInitializer {
	
	
	/**
	 * Builds and stores one note at position n with the given title text. Each entry in list is
	 * changed in place (title, caption, type) before lookup, and the note holds the objects read
	 * back from the database, not the passed entries. Callers can clear and reuse list afterwards,
	 * because note.videos is a fresh list that receives those database objects.
	 */
	public static void saveCollection(int n, String title, List<VideoEntry> list) {
		NoteEntry note = new NoteEntry();
		note.text = title;
		note.position = n;
		note.videos = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			VideoEntry v = list.get(i);

			// This short URL is the match key for tb_video rows, so entries with the same key
			// share one stored row.
			v.title = "https://youtu.be/" + v.key;
			v.caption = "https://i.ytimg.com/vi/" + v.key + "/hqdefault.jpg";

			// The type value is what gets written to the "done" column of a new row.
			v.type = 1;
			AppDatabase db = AppConfig.database;
			VideoEntry entry = null;
			// reuse the stored video with the same url, else insert a new one
			if (!CachedFiles.isEmpty(v.title) || !CachedFiles.isEmpty(v.key)) {
				if (CachedFiles.isEmpty(v.title)) {
					v.title = "https://youtu.be/" + v.key;
				}
				// The insert further down goes through this writable handle, while lookups go
				// through the db helper methods.
				SQLiteDatabase writableDatabase = db.getWritableDatabase();
				try {
					// A row already stored under this URL is reused; updateVideo receives the
					// stored object, so line1, line2 and the times from v are not passed to it.
					VideoEntry existing = db.getVideoByUrl(v.title);
					if (existing != null) {
						db.updateVideo(existing);
						entry = existing;
					} else {
						ContentValues values = new ContentValues();
						String key = v.key;
						// With no key on the entry, the video id is taken from the URL by
						// CachedFiles.extractVideoId.
						if (key == null) {
							key = CachedFiles.extractVideoId(v.title);
						}
						values.put("ytvid", key);
						values.put("url", v.title);
						values.put("title", v.line1);
						values.put("author_name", v.line2);
						values.put("url_image", v.caption);
						values.put("done", v.type);
						values.put("start_time", v.startTime);
						values.put("end_time", v.endTime);
						values.put("duration", v.duration);
						values.put("chapter_info_downloaded", v.chapterInfoDownloaded);
						writableDatabase.insert("tb_video", null, values);
						// Reading the row back by URL gives the note the object as AppDatabase
						// returns it rather than v.
						entry = db.getVideoByUrl(v.title);
					}
				} catch (Exception e) { }
			}
			note.videos.add(entry);
			int c = entry.chapterInfoDownloaded;
		}
		// refresh runs only after all videos are attached, and the note is inserted after that.
		note.refresh();
		
		AppConfig.database.insertNote(note);   
	}
	
	/**
	 * Takes the note-list activity as context and stores it in AppConfig before anything else,
	 * since later steps (locale, telephony service) read it from there.
	 */
	public AppInitializer(A2NoteList appContext) {
		AppConfig.appContext = appContext;
		{
			// The device id text is kept in AppConfig.noteText.
			String android_id = Settings.System.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID); 
			AppConfig.noteText = android_id;
			int n = android_id.length() > 8 ? android_id.length() - 8 : 0;
			String s = android_id.substring(n);
		}
		{
			// Both fields hold the absolute path of the app's private files directory.
			AppConfig.shareUrl = appContext.getFilesDir().getAbsolutePath();
			AppConfig.shareText = appContext.getFilesDir().getAbsolutePath();
		}
	
		{
			DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
			Log.d("emd:gv", metrics.toString());
			Log.d("emd:gv", metrics.toString());
			AppConfig.screenWidth = metrics.widthPixels;
			AppConfig.screenHeight = metrics.heightPixels;
			// Width in dp is pixels divided by density: 1080 px at density 2.625 gives 411 dp.
			AppConfig.screenWidthDp = (int)(AppConfig.screenWidth / metrics.density); 

			AppConfig.xdpi = metrics.xdpi;
			AppConfig.ydpi = metrics.ydpi;
			// This first value is only the default text size of a plain TextView and is logged
			// below; it is replaced by the dp-based size computed further down.
			AppConfig.fontSize = (int) new TextView(appContext).getTextSize();
			Log.d("emd:gv", "screen:" + AppConfig.screenWidth + "x" + AppConfig.screenHeight + ", font:" + AppConfig.fontSize);

			// Physical size in inches is pixels over dots per inch per axis: 1080 px at 420 xdpi
			// is about 2.57 in, 2340 px at 420 ydpi about 5.57 in, giving a diagonal near 6.14 in.
			AppConfig.screenWidthInches = AppConfig.screenWidth / AppConfig.xdpi;
			AppConfig.screenHeightInches = AppConfig.screenHeight / AppConfig.ydpi;
			AppConfig.screenDiagonalInches = (float) (Math.sqrt(AppConfig.screenWidthInches * AppConfig.screenWidthInches + AppConfig.screenHeightInches * AppConfig.screenHeightInches));


			Log.d("emd:gv", "screen size:" + AppConfig.screenDiagonalInches + ",w:" + AppConfig.screenWidthInches);
			// Both limits must hold, so a tall narrow phone with a long diagonal but a width of
			// 3.3 in or less is not a large screen; the 6.14 in example above is not large.
			AppConfig.largeScreen = AppConfig.screenDiagonalInches > 6.5f && AppConfig.screenWidthInches > 3.3f;
			// Base font size in dp, chosen by diagonal: up to 4.9 in gives 14, up to 6.5 gives 15,
			// up to 8 gives 16, up to 9 gives 17 and above 9 gives 20. The 6.14 in example gets 15
			// dp.
			float v1 = 14;
			if (AppConfig.screenDiagonalInches > 9) {
				v1 = (float) 20;
			} else if (AppConfig.screenDiagonalInches > 8) {
				v1 = (float) 17;
			} else if (AppConfig.screenDiagonalInches > 6.5) {
				v1 = (float) 16;
			} else if (AppConfig.screenDiagonalInches > 4.9) {
				v1 = (float) 15;
			}
			AppConfig.fontSize = AppConfig.dpToPx(v1);
			Log.d("emd:gv", "font size px:" + AppConfig.fontSize);

			// Only large screens get these values, with higher ones above 9 inches; on other
			// screens the fields keep whatever AppConfig already holds.
			if (AppConfig.largeScreen && AppConfig.screenDiagonalInches > 9) {
				AppConfig.requestOpenFile = 14;
				AppConfig.requestPickNote = 16;
				AppConfig.requestSettings = 19;
				AppConfig.requestShare = 20;
				AppConfig.requestDelete = 21;
				AppConfig.requestRename = 22;
			} else if (AppConfig.largeScreen) {
				AppConfig.requestOpenFile = 13;
				AppConfig.requestPickNote = 15;
				AppConfig.requestSettings = 17;
				AppConfig.requestShare = 18;
				AppConfig.requestDelete = 19;
				AppConfig.requestRename = 20;
			}

			AppConfig.dpToPx(32f);
			// The fixed dp sizes below are converted once here so layout code can read them as
			// pixels from AppConfig.
			AppConfig.dp1 = AppConfig.dpToPx(1f);
			AppConfig.dp2 = AppConfig.dpToPx(2f);
			AppConfig.dp6 = AppConfig.dpToPx(6f);
			AppConfig.touchSlop = AppConfig.dpToPx(12f);
			AppConfig.dp24 = AppConfig.dpToPx(24f);
			AppConfig.iconSize = AppConfig.dpToPx(36f);
			AppConfig.dp44 = AppConfig.dpToPx(44f);
			AppConfig.buttonSize = AppConfig.dpToPx(48f);
			AppConfig.dp54 = AppConfig.dpToPx(54f);
			AppConfig.dp60 = AppConfig.dpToPx(60f);
			AppConfig.dp64 = AppConfig.dpToPx(64f);
			AppConfig.marginTop = AppConfig.dpToPx(72f);
			{
				float v = AppConfig.dpToPx(200f);
			}
			AppConfig.marginBottom = AppConfig.dpToPx(114f); 
			AppConfig.barTop = AppConfig.dpToPx(2f);
			// Chained assignment gives barHeight, spacing and noteTextPaddingTop the same 4 dp
			// value.
			AppConfig.barHeight = AppConfig.spacing = AppConfig.noteTextPaddingTop = AppConfig.dpToPx(4f);
			// sideMargin and textMargin share one 8 dp value.
			AppConfig.sideMargin = AppConfig.textMargin = AppConfig.dpToPx(8f);
			AppConfig.thumbSize = AppConfig.dpToPx(56f);
			AppConfig.dp120 = AppConfig.dpToPx(120f);
			{
				float bottom = AppConfig.screenWidth;
				float right = AppConfig.screenHeight;
				if (AppConfig.screenWidthInches < 5) {
					float l = right * 8 / 10;
					float t = bottom * 8 / 10;
					float r = right / 10;
					float b = bottom / 10;

				} else {
					{
						float v = bottom / 2;
						float v2 = right / 2;
					}
					{
						float left = right / 4;
						float top = bottom / 4;
					}
				}
			}

			// currentPosition starts at the 44 dp size.
			AppConfig.currentPosition = AppConfig.dp44;
			if (!AppConfig.largeScreen) {
				float v = AppConfig.currentPosition * 9 / 10;
			}
			// Toolbar height is 64 dp plus half of the 12 dp touch slop (70 dp) for large screens
			// above 9 in, 64 dp for other large screens and 60 dp otherwise.
			if (AppConfig.largeScreen && AppConfig.screenDiagonalInches > 9) {
				AppConfig.toolbarHeight = AppConfig.dp64 + AppConfig.touchSlop / 2;
			} else {
				AppConfig.toolbarHeight = AppConfig.largeScreen ? AppConfig.dp64 : AppConfig.dp60;
			}
			// Derived from toolbar height minus a third of the touch slop: on a phone that is 60
			// dp minus 4 dp, so 56 dp in pixels.
			AppConfig.seekStepMs = AppConfig.toolbarHeight - AppConfig.touchSlop / 3;

			{
				// A fifth of the screen width, capped at twice 64 dp; at 1080 px and density 2.625
				// the cap is 336 px, so the value is 216 and savedIndex and loadCount get the
				// remaining 864.
				AppConfig.chapterCount = AppConfig.screenWidth / 5;
				if (AppConfig.chapterCount > AppConfig.dp64 * 2) {
					AppConfig.chapterCount = AppConfig.dp64 * 2;
				}
				AppConfig.savedIndex = AppConfig.loadCount = AppConfig.screenWidth - AppConfig.chapterCount;
			}

			if (AppConfig.largeScreen) {
				// Large screens use a fixed dp size, with lastVideoId half again as large and
				// lastPlayedIndex twice 44 dp.
				AppConfig.pendingChapterId = AppConfig.dpToPx(146f);
				// screenWidthDp is the width in dp, so screens up to 600 dp wide get the smaller 112 dp
				// size.
				if (AppConfig.screenWidthDp <= 600) {
					AppConfig.pendingChapterId = AppConfig.dpToPx(112f);
				}
				AppConfig.lastVideoId = AppConfig.pendingChapterId * 3 / 2;
				AppConfig.lastPlayedIndex = AppConfig.dp44 * 2;
				float v = AppConfig.pendingChapterId * 2 / 3;
				float v2 = AppConfig.pendingChapterId / 4;
			} else {
				// screenWidth and these fields are integral (the value is assignable to int w
				// below), so the division is integer: 1080 * 29 / 100 = 313, then / 3 * 3 = 312, a
				// multiple of three. pendingChapterId is then two thirds of it, 208.
				AppConfig.lastVideoId = AppConfig.screenWidth * 29 / 100 / 3 * 3;
				AppConfig.pendingChapterId = AppConfig.lastVideoId * 2 / 3;
				AppConfig.lastPlayedIndex = AppConfig.dp64;
				float v = AppConfig.pendingChapterId / 3;
			}
			{
				{
					// Integer form of 7.5 times the font size: a 40 px font gives 280 + 20 = 300,
					// and errorCount is 2 less, 298.
					AppConfig.retryCount = AppConfig.fontSize * 7 + AppConfig.fontSize / 2;
					AppConfig.errorCount = AppConfig.retryCount - 2;
					{
						int i = AppConfig.errorCount * 3 / 2;
					}
				}
			}

			int by = AppConfig.largeScreen ? AppConfig.touchSlop : AppConfig.touchSlop / 3;
			// Large layouts use 14 × 12 dp; others use a third of the screen width. thumbWidth is
			// then three quarters of it.
			int w = AppConfig.largeScreen ? AppConfig.touchSlop * 14 : AppConfig.screenWidth / 3;
			// On a 1080 px phone this is 360, and thumbWidth becomes 270.
			AppConfig.noteRowHeight = w;
			AppConfig.thumbWidth = AppConfig.noteRowHeight * 3 / 4;
		}
                
                // saveCollection reads this instance through AppConfig.database, so the migration
                // and demo steps below must come after it.
                AppConfig.database = new AppDatabase(appContext);
                boolean init3_9 = false;
                { // move videos of the old database into collections
                    SharedPreferences settings = appContext.getSharedPreferences("app-data", Context.MODE_PRIVATE);
                    // Migration runs while the stored version is not 2; a missing value reads as
                    // the default 0.
                    int ver = settings.getInt("app-db-version", 0);
                    if (ver != 2) {
                        try {
                            String oldDbName = "db_repeat_ytv_share_v1";
                            // Without the old database file nothing is migrated, but the version
                            // is still marked below.
                            if (appContext.getDatabasePath(oldDbName).exists()) {
                                LegacyDatabase oldDb = new LegacyDatabase(appContext);
                                List<VideoEntry> entries = oldDb.getAllVideos();
                                ArrayList<VideoEntry> videos = new ArrayList<>();
                                // Each old video becomes its own collection at positions 1, 2, 3
                                // and so on; the same list is cleared and refilled each pass.
                                for (int i = 0; i < entries.size(); i++) {
                                    videos.clear();
                                    videos.add(entries.get(i));
                                    saveCollection(i + 1, null, videos);
                                }
                                // More than four migrated videos set init3_9, which stops the demo
                                // collections from being added below.
                                if (entries.size() > 4) {
                                    init3_9 = true;
                                }
                            }
                        } catch (Exception e) { }
                        finally { 
                            // Written in finally, so a failed migration is marked as done too and
                            // is not tried again on the next start.
                            CachedFiles.putInt(appContext, "app-db-version", 2);
                        }
                    }
                }
                { // language and country
                    // Defaults are set before the try so they hold if reading the locale throws;
                    // the catch sets the same values again.
                    AppConfig.currentUrl = "en";
                    AppConfig.videoTitle = "";
                    try {
                        String language = Locale.getDefault().getLanguage();
                        // Splitting on "-" or "_" keeps only the language part, so a tag such as
                        // "zh_TW" still gives "zh".
                        AppConfig.currentUrl = language.split("-|_")[0].toLowerCase(Locale.ROOT);
                        // Country comes from the resource configuration first and is replaced by
                        // the network country when that is a non-empty string. The two sources may
                        // differ in case, which is why the country test below uses
                        // equalsIgnoreCase.
                        AppConfig.videoTitle = AppConfig.appContext.getResources().getConfiguration().locale.getCountry();
                        if (AppConfig.videoTitle == null) AppConfig.videoTitle = "";
                        TelephonyManager tm = (TelephonyManager)AppConfig.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            String networkCountry = tm.getNetworkCountryIso();
                            if (networkCountry != null && !networkCountry.isEmpty()) {
                                AppConfig.videoTitle = networkCountry;
                            }
                        }
                    } catch (Exception ex) {
                        AppConfig.currentUrl = "en";
                        AppConfig.videoTitle = "";
                    }
                }
                { // insert demo videos to db on first run
                    SharedPreferences settings = appContext.getSharedPreferences("app-data", Context.MODE_PRIVATE);
                    // Demo insertion is guarded by this counter, which is set to 2 once the step
                    // has run.
                    int count = settings.getInt("run-first-time", 0);
                    if (count < 2) {
                        // Demo collections are skipped after a migration that brought more than
                        // four videos, but the counter below is still set.
                        if (!init3_9) {
                            List<VideoEntry> rv = new ArrayList<>();
                            int order;
                            // Chinese-language devices get four themed collections and continue
                            // numbering at 5; others get three and continue at 4.
                            if (AppConfig.currentUrl.equals("zh")) {
                                // collection 1
                                rv.clear();
                                rv.add(new VideoEntry("zERp1IJ0R4U", "【有声书】《人类简史》完整版（上 1-10章）", "mimiFish FM"));
                                rv.add(new VideoEntry("yVQ4vZ_Nl34", "【有声书】《美国的故事》（1）殖民之地", "mimiFish FM"));
                                saveCollection(1, "\n有声书收藏\n\nNote: You can delete all demos.", rv); 

                                // collection 2
                                rv.clear();
                                rv.add(new VideoEntry("KH7Mli_cKEs", "Top Cello Covers of Popular Songs 2018 - Best Instrumental Cello Covers All Time", "BeautifulLife"));
                                rv.add(new VideoEntry("SAkUFT9Agv0", "The Best of Richard Clayderman", "Best Piano Music"));
                                rv.add(new VideoEntry("jgpJVI3tDbY", "The Best of Classical Music Mozart, Beethoven, Bach, Chopin, Vivaldi Most Famous Classic Pieces", "纯音樂"));
                                rv.add(new VideoEntry("L5skSFHVJHk", "Top 50 Best Classical Violin Music", "Brilliant Classics"));
                                saveCollection(2, "\n音樂收藏", rv);

                                // collection 3
                                rv.clear();
                                rv.add(new VideoEntry("_sQSXwdtxlY", "【我的少女時代 Our Times】Movie Theme Song - 田馥甄《小幸運》Official MV", "玉春雷娛樂文創", -1));
                                rv.add(new VideoEntry("xWzlwGVQ6_Q", "【那些年，我們一起追的女孩】電影主題曲《那些年》官方正式MV", "appleofmyeye2011", -1));
                                rv.add(new VideoEntry("F2uX6ByoW7A", "方文山電影同名主題曲【聽見下雨的聲音】完整MV 演唱:魏如昀 / 詞:方文山 / 曲:周杰倫", "杰威爾音樂", -1));
                                rv.add(new VideoEntry("s6T4DXRKYHM", "【明天會更好 Tomorrow Will Be Better】Official Music Video", "滾石唱片", -1));
                                rv.add(new VideoEntry("aVmZpcrQBU4", "Ann白安【是什麼讓我遇見這樣的你】 MV官方完整版", "相信音樂", -1));
                                rv.add(new VideoEntry("dy0ZLb6JsJU", "楊乃文 -【推開世界的門】[Official Music Video]", "楊乃文", -1));
                                saveCollection(3, "\n單曲收藏", rv);

                                // collection 4
                                rv.clear();
                                rv.add(new VideoEntry("uGPxIKOFh4A", "陳淑樺 Sarah Chen】精選好聽30首", "小石頭的家"));
                                rv.add(new VideoEntry("GnmYR7j40W4", "[超人氣!] 林俊傑 JJ Lin《夢想的聲音》全三季合輯 HD", "浙江衛視官方"));
                                rv.add(new VideoEntry("3QMGAwjkOZw", "SHE精選歌曲30首", "那些好听的歌"));
                                rv.add(new VideoEntry("ZAv_6vGDdLk", "張惠妹 A Mei:aMEI 姊妹 Full Album Version", "豐華唱片"));
                                rv.add(new VideoEntry("UivKIVafdd4", "走過20年，孫燕姿必聽經典20首", "Timeless Music"));
                                rv.add(new VideoEntry("jgljLuTwjno", "【ROCK Classical】一人一首成名曲", "滾石唱片"));
                                rv.add(new VideoEntry("w-PvmM2qL9E", "【周華健 Wakin】精選好聽30首", "小石頭的家"));
                                rv.add(new VideoEntry("p821keBU2Mk", "【五月天Mayday】精選好聽30首", "小石頭的家"));
                                saveCollection(4, "創建你個人的專輯收藏，存入您經常重複播放的專輯。\n\n專輯收藏", rv);
                                order = 5;
                            } else {
                                // collection 1
                                rv.clear();
                                rv.add(new VideoEntry("7We_HAYds5g", "A Sherlock Holmes Novel: The Hound of the Baskervilles Audiobook", "Sherlock Holmes Stories Magpie Audio"));
                                rv.add(new VideoEntry("MEmRnzIDeMU", "The Science Of Getting Rich (FULL AUDIOBOOK)", "VYBO"));
                                saveCollection(1, "\nAudiobook collection\n\nNote: You can delete all demos.", rv); 

                                // collection 2
                                rv.clear();
                                rv.add(new VideoEntry("KH7Mli_cKEs", "Top Cello Covers of Popular Songs 2018 - Best Instrumental Cello Covers All Time", "BeautifulLife"));
                                rv.add(new VideoEntry("SAkUFT9Agv0", "The Best of Richard Clayderman", "Best Piano Music"));
                                rv.add(new VideoEntry("jgpJVI3tDbY", "The Best of Classical Music Mozart, Beethoven, Bach, Chopin, Vivaldi Most Famous Classic Pieces", "纯音樂"));
                                rv.add(new VideoEntry("L5skSFHVJHk", "Top 50 Best Classical Violin Music", "Brilliant Classics"));
                                saveCollection(2, "\nMusic album collection", rv);

                                // collection 3
                                rv.clear();
                                rv.add(new VideoEntry("yFHaWgisNps", "Best Love Songs 2020 | Love Songs Greatest Hits Playlist | Most Beautiful Love Songs", "19xx Music"));
                                rv.add(new VideoEntry("dXLLzpZO_YA", "Maroon 5, Ed Sheeran, Taylor Swift, Adele, Ariana Grande - Best Pop Music Playlist 2020", "Top SongS"));
                                rv.add(new VideoEntry("ZB-VM6nhMDc", "The best songs of Maroon5 (Maroon5 greatest hits)", "Music Docs"));
                                rv.add(new VideoEntry("SwjT01W-F3o", "Michael Learns To Rock Greatest Hits 2020", "Love Songs New"));
                                rv.add(new VideoEntry("6hRx--zkfZc", "Taylor Swift Playlist - TaylorSwift Best Songs - TaylorSwift Greatest Hits - Best Songs Collection", "Deluxe Music"));
                                rv.add(new VideoEntry("7jfRG-fgvQ8", "The Best of ENYA | Non-Stop Playlist", "RoseMar TV"));
                                rv.add(new VideoEntry("WWCsGEarExg", "New Songs Alan Walker 2019 - Top 20 Alan Walker Songs 2019", "Listen To Music"));
                                saveCollection(3, "Build your collections to save videos for listen on repeat.\n\nAlbum collection", rv);
                                order = 4;
                            }

                            // folder demo
                            rv.clear();
                            rv.add(new VideoEntry("g1J-e1f9F2I", "Acoustic Ballads | Best Ballads Love Songs Playlist", "Acoustic Music Collection"));
                            // order++ uses the current value and then advances it, so this
                            // collection takes position 5 or 4 and the next one 6 or 5.
                            saveCollection(order++, "Make a folder/move to folder by moving one video onto another: 1.touch/hold first video, select Move to; 2.touch second video, select Move here.", rv);

                            // share demo, chosen by language and country
                            rv.clear();
                            VideoEntry v = new VideoEntry();
                            // Chinese language is tested first, then country "in", then the
                            // languages id, ko, es, it and ja; any other device gets the last
                            // video with a set start and end.
                            if (AppConfig.currentUrl.equals("zh")) {
                                v = new VideoEntry("w-PvmM2qL9E", "【周華健 Wakin】精選好聽30首", "小石頭的家");
                            } else if (AppConfig.videoTitle.equalsIgnoreCase("in")) {
                                v = new VideoEntry("lRBIcaSV-Ns", "Tum To Thehre Pardesi | Altaf Raja | Best Hindi Album Songs | Video Jukebox - Romantic Hits", "Venus");
                            } else if (AppConfig.currentUrl.equals("id")) {
                                v = new VideoEntry("2bmOv8tkXGA", "LETTO [FULL ALBUM] 20 Pilihan Lagu Terbaik Sepanjang Karir", "Hero and Princess L");
                            } else if (AppConfig.currentUrl.equals("ko")) {
                                v = new VideoEntry("r5WZgpwBjxY", "BTS Best Songs [Playlist for motivation and cheer up]", "Chan");
                            } else if (AppConfig.currentUrl.equals("es")) {
                                v = new VideoEntry("bnaTLcFpQnE", "Manu Chao - Clandestino (Full Album)", "AnnaParva");
                            } else if (AppConfig.currentUrl.equals("it")) {
                                v = new VideoEntry("0Bvm9yG4cvs", "Ludovico Einaudi - Una mattina FULL ALBUM", "Ludovico Einaudi");
                            } else if (AppConfig.currentUrl.equals("ja")) {
                                v = new VideoEntry("Hrr3dp7zRQY", "Ryo Fukui - Scenery 1976 (FULL ALBUM)", "Woody Allen");
                            } else {
                                rv.clear();
                                v = new VideoEntry("wV3N-wCRL2k", "Wheels on the Bus + More Nursery Rhymes & Kids Songs", "Cocomelon - Nursery Rhymes");
                                v.key = "wV3N-wCRL2k"; v.line1 = "Wheels on the Bus + More Nursery Rhymes & Kids Songs"; v.line2 = "Cocomelon - Nursery Rhymes";
                                { int start = 6*60 + 9, end = 8*60 + 18; v.startTime = start * 1000; v.endTime = end * 1000; v.duration = v.endTime + 1478000; }
                            }
                            rv.add(v);
                            saveCollection(order++, "To repeat your favorite video, GO TO YouTube, click YouTube SHARE and select 'Repeat YT' to send the video here.", rv);
                            
                            // demo 4
                            rv.clear();
                            {
                                v = new VideoEntry();
                                v.key = "TSAZKU1zVGM";
                                v.line1 = "TOEFL listening practice test - Test 1";
                                v.line2 = "Learn Toefl With Daniel";
                                { int start = 35*60 + 21, end = 38*60 + 2; v.startTime = start * 1000; v.endTime = end * 1000; v.duration = v.endTime + 1690000; }
                                rv.add(v);
                            }
                            {
                                v = new VideoEntry();
                                v.key = "USKrBTvgY_s";
                                v.line1 = "Learn English Pronunciation | Vowel Sounds | 23 Lessons";
                                v.line2 = "Shaw English Online";
                                { int start = 73*60 + 29, end = 77*60 + 38; v.startTime = start * 1000; v.endTime = end * 1000; v.duration = v.endTime + 3364000; }
                                rv.add(v);
                            }
                            {
                                rv.add(new VideoEntry("7Uyh1te-xt8", "Learn English Through Story ★ Subtitles: The USA by Alison Baxter (Level 4)", "Learn English Through Story"));
                            }
                            {
                                rv.add(new VideoEntry("0tkiYbeUPLA", "Learn English Through Story ★ The Lady in the Lake", "EPT - Learn English Through Story", -1));
                            }
                            String title;
                            // Only the title of this collection changes with language; its videos
                            // are the same for all devices.
                            if (AppConfig.currentUrl.equals("zh")) {
                                title = "Demo 4: 學外語 复讀機\n\n复讀 課文/測試/練習";
                            } else {
                                title = "Demo 4: English Repeater\n\nRepeat lesson/test/practice\nLearning Foreign Language";
                            }
                            // Demo positions continue in descending demo number, so the last demo
                            // added gets the highest position.
                            saveCollection(order++, title, rv);
                            
                            // demo 3
                            rv.clear();
                            rv.add(new VideoEntry("EwsjyZoqjJY", "Best Songs AirSupply - Greatest Hits Full Album", "Music In Paradise"));
                            title = "Demo 3: Album Player\n\n  Repeat a song of a album\n  Selectable song list; Next song";
                            saveCollection(order++, title, rv);
                            
                            // demo 2
                            v = new VideoEntry();
                            rv.clear();
                            v.key = "t1hUpLG_gVs";
                            v.line1 = "The most ICONIC Coaches Performances on The Voice | The Voice 10 Years";
                            v.line2 = "Best of The Voice";
                            { int start = 20*60 + 10, end = 22*60 + 20; v.startTime = start * 1000; v.endTime = end * 1000; v.duration = v.endTime+367000; }
                            rv.add(v);
                            title = "Demo 2: Repeat a part of a video\n\nNote: This app plays YouTube videos only. You need to search YouTube to add new videos here.";
                            saveCollection(order++, title, rv);

                            // demo 1
                            v = new VideoEntry();
                            rv.clear();
                            v.key = "oZsJwRcPEDM";
                            v.line1 = "Blind Audition: Josh Richards sings I'll Be There | The Voice Australia 2018";
                            v.line2 = "The Voice Australia";
                            v.chapterInfoDownloaded = -1;
                            rv.add(v);
                            // order is not advanced here because this is the last collection:
                            // positions run up to 10 on Chinese devices and 9 on others.
                            saveCollection(order, "Demo 1: Repeat a video", rv);
                        }
                        {
                            // commit writes synchronously, so the flag is stored before the
                            // constructor goes on.
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putInt("run-first-time", 2);
                            editor.commit();
                        }
                    }
                }
                { // rate prompt: starts so far, "Later" and RATE
                    // Each construction adds one to the stored count and writes it back, so
                    // rateStage counts how many times this startup code has run.
                    AppConfig.rateStage = CachedFiles.getInt(appContext, "rate-stage") + 1;
                    CachedFiles.putInt(appContext, "rate-stage", AppConfig.rateStage);
                    AppConfig.rateLater = CachedFiles.getInt(appContext, "rate-later");
                    AppConfig.rateDone = CachedFiles.getInt(appContext, "rate-clicked");
                }
                // Created last, after the database and the language and country values are in
                // place.
                AppConfig.netVideoInfo = new cNetVideoInfo(appContext);
		AppConfig.noteAdapter = new NoteListManager();
	}
}
