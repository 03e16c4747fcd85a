/*
 * Reads an API XML feed with a SAX handler and turns it into saved app data. Boolean flags record
 * which section, item and picture element is open. startElement creates the model for a new item
 * and picks the field enum for the next element. characters collects text, and endElement writes
 * that text into the model or finishes the item through insertIntoDb. insertIntoDb maps each
 * finished item to database rows in addedItems and looks up the old linked media rows into
 * deletedItems. After the parse, parseXML stores languages, retires the old rows, saves the new
 * ones, and publishes progress on the EventBus.
 */
package pl.lorranix.miasto.xml;

import android.content.Context;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import pl.lorranix.miasto.R;
import pl.lorranix.miasto.api.ApiUtils;
import pl.lorranix.miasto.api.models.AppInfo;
import pl.lorranix.miasto.api.models.AppLang;
import pl.lorranix.miasto.api.models.Coupon;
import pl.lorranix.miasto.api.models.Event;
import pl.lorranix.miasto.api.models.Exhibit;
import pl.lorranix.miasto.api.models.Film;
import pl.lorranix.miasto.api.models.Model;
import pl.lorranix.miasto.api.models.News;
import pl.lorranix.miasto.api.models.Notification;
import pl.lorranix.miasto.api.models.Picture;
import pl.lorranix.miasto.api.models.Plan;
import pl.lorranix.miasto.api.models.Quiz;
import pl.lorranix.miasto.api.models.QuizQuestion;
import pl.lorranix.miasto.api.models.Subpage;
import pl.lorranix.miasto.api.models.Tour;
import pl.lorranix.miasto.application.ThisApplication;
import pl.lorranix.miasto.database.models.TourExhibitJoin;
import pl.lorranix.miasto.events.EventUpdateProgress;
import pl.lorranix.miasto.qblib.database.SmartDatabase;
import pl.lorranix.miasto.qblib.database.SmartModel;
import pl.lorranix.miasto.qblib.directories.Directories;

import static pl.lorranix.miasto.xml.TagHelper.*;

/**
 * All parse state lives in instance fields and the SAX callbacks change it, so one instance must
 * handle a single stream at a time, with parseXML as the entry point.
 */
public class SAXApiDataParser extends DefaultHandler
{
    /**
     * Log tag for the debug lines written by deleteItemsFor and deleteUnusedMedia.
     */
    private static final String TAG = "SAXApiDataParser";
    public static int ERROR_DOWNLOAD = 432;
    /**
     * FULL_DOWNLOAD keeps app info, languages and every content type and saves them;
     * START_DOWNLOAD keeps only app info and languages; NOTIFICATION_DOWNLOAD keeps only
     * notifications and posts no progress events.
     */
    public static int FULL_DOWNLOAD = 1;
    public static int START_DOWNLOAD = 2;
    public static int NOTIFICATION_DOWNLOAD = 3;
    /**
     * Replaced by the constructor argument; insertIntoDb, parseXML and publishProgress all branch
     * on it.
     */
    public int downloadType = 0;

    /**
     * Section flags are set when the section element opens and cleared when it closes. inItem is
     * set for any item element. The first true flag in the if-else chains of startElement and
     * endElement decides which model receives the text.
     */
    boolean inAppInfo, inWycieczki, inItem, inEksponaty, inPodstrony, inPowiadomienia, inPlany, inAktualnosci, inWydarzenia, inJezyki, inQuizy, inPytania;
    /**
     * inObrazki marks an open picture list inside an item and inObrazek a single picture inside
     * it. inCarousel spans the layout_carousel_slides element of app info.
     */
    boolean inWyc2Eksp, inObrazek, inObrazki, inCoupons, inCarousel;

    /**
     * Each enum names the model field that the next closing element's text goes to. startElement
     * sets it from the element name and endElement reads it through setModel.
     */
    TagAppInfo currentTagAppInfo;
    TagTour currentTagTour;
    TagSubpage currentTagSubpage;
    TagPlan currentTagPlan;
    TagNotification currentTagNotification;
    TagExhibit currentTagExhibit;
    TagPicture currentTagPicture;
    TagCoupon currentTagCoupon;
    TagNews currentTagNews;
    TagEvent currentTagEvent;
    TagAppLang currentTagAppLang;
    TagFilm currentTagFilm;
    TagQuizQuestion currentTagQuizQuestion;
    TagQuiz currentTagQuiz;

    /**
     * Models being filled for the item that is open now. Each is created when its item opens and
     * passed to insertIntoDb, then set to null, when the item closes.
     */
    Exhibit currentExhibit;
    Film currentFilm;
    Picture currentPicture;
    Subpage currentSubpage;
    Coupon currentCoupon;
    Plan currentPlan;
    Notification currentNotification;
    News currentNews;
    Event currentEvent;
    AppLang currentAppLang;
    Quiz currentQuiz;
    QuizQuestion currentQuizQuestion;


    Tour currentTour;
    AppInfo currentAppInfo;

    /**
     * Created on the first characters call and emptied (setLength 0) each time endElement reads
     * it. It therefore holds all text since the last read, including the whitespace between
     * elements, and the trim removes that whitespace. Example: "\n  " then "Abc" before </name>
     * yields "Abc".
     */
    StringBuilder currentValueBuilder;

    /**
     * New database rows in the order they must be saved; parseXML saves them after the parse.
     */
    private List<SmartModel> addedItems = new LinkedList<>();
    /**
     * Existing rows matched by deleteItemsFor during the parse. deleteUnusedMedia retires and
     * saves them, then clears the list.
     */
    private List<SmartModel> deletedItems = new LinkedList<>();

    Context context;
    /**
     * totalRecords comes from the top-level total element. recordsSoFar goes up once per closed
     * appinfo and once per closed item, which gives the ratio shown in progress events.
     */
    int totalRecords, recordsSoFar;
    /**
     * Read from the top-level time element and handed back in the result, even when the parse
     * fails.
     */
    long apiTime;
    /**
     * AppLang items are held here until the whole feed is read, then stored in the user
     * preferences in one call.
     */
    private List<AppLang> addedLanguages = new LinkedList<>();

    public SAXApiDataParser(Context context, int downloadType)
    {
        // The download type decides what insertIntoDb keeps and whether parseXML writes to the
        // database.
        this.context = context;
        this.downloadType = downloadType;
    }

    /**
     * Parses the whole stream, then applies the results for this downloadType. It never throws. A
     * failure from the parser or from the save steps is returned in the result with success=false.
     * The stream is closed in every case, even though the parse failed. success is set only after
     * the preferences and database steps have finished.
     */
    public SAXApiDataParserResult parseXML(final InputStream is)
    {
        // Stays false unless every step inside the try completes; any exception skips the
        // assignment below.
        boolean success = false;
        Exception ex = null;
        // A fresh parser is made on each call. The factory's default is not namespace aware, so
        // the handlers match elements by qName.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try
        {
            SAXParser sp = spf.newSAXParser();
            // The parse calls startElement, characters and endElement on this thread. insertIntoDb
            // and its database lookups therefore run while the stream is being read.
            sp.parse(is, this);
            // Runs only after a complete parse, so a broken feed leaves the stored languages
            // unchanged.
            if (downloadType != NOTIFICATION_DOWNLOAD)
                ThisApplication.getUserPreferences().setAppLangs(addedLanguages);

            // START_DOWNLOAD skips this block. Its insertIntoDb calls add nothing to addedItems,
            // so there is nothing to save.
            if ((downloadType == FULL_DOWNLOAD) || (downloadType == NOTIFICATION_DOWNLOAD))
            {
                // Old rows are marked and saved before the new rows are written, so the new rows
                // are the last write to the database.
                deleteUnusedMedia();
                SmartModel.saveAll(addedItems);
            }
            success = true;
        }
        catch (Exception ex2)
        {
            // Kept for the result so the caller can see the cause; parseXML does not rethrow it.
            ex = ex2;
            ThrowableExtension.printStackTrace(ex2);
        }
        finally
        {
            try
            {
                // A null stream makes sp.parse throw IllegalArgumentException, which the catch
                // above takes. The check keeps the close from throwing a second time.
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException ex2)
            {
                ThrowableExtension.printStackTrace(ex2);
            }
        }

        // Sets the counter to the total so the last progress event reads complete, even after a
        // failure. Example: total 120 with 117 counted posts 120/120. If no total element was
        // read, totalRecords is 0 and nothing is posted.
        recordsSoFar = totalRecords;
        publishProgress(R.string.db_update_parsing);


        // apiTime is whatever time element was read before the parse stopped, or 0 if none was.
        SAXApiDataParserResult result = new SAXApiDataParserResult(success, ex, apiTime);

        return result;
    }

    /**
     * Posts a sticky event, so a subscriber that registers later still gets the latest progress.
     * Nothing is posted while either count is 0, for example for items closed before the total
     * element is read, or during notification downloads.
     */
    public void publishProgress(int id)
    {
        if ((recordsSoFar > 0) && (totalRecords > 0) && (downloadType != NOTIFICATION_DOWNLOAD))
            EventBus.getDefault().postSticky(new EventUpdateProgress(recordsSoFar, totalRecords, id, false, false, downloadType));
    }

    /**
     * Checks run in a fixed order: container names, then item, then picture lists, then single
     * pictures, then field names. A field element is mapped only when no earlier check matched its
     * qName.
     */
    public void startElement(String uri, String name, String qName, Attributes atts) throws SAXException
    {
        // Opening appinfo starts a new AppInfo; endElement hands it to insertIntoDb when appinfo
        // closes.
        if (enumSameAsString(TagMisc.appinfo, qName))
        {
            currentAppInfo = new AppInfo();
            inAppInfo = true;
        }
        else if (enumSameAsString(TagAppInfo.layout_carousel_slides, qName))
        {
            // Only the flag is set here. Each item that closes inside this element has its text
            // written to the carousel field of the current AppInfo in endElement.
            inCarousel = true;
        }
        else if (enumSameAsString(TagMisc.wycieczki, qName))
            inWycieczki = true;
        else if (enumSameAsString(TagMisc.eksponaty, qName))
            inEksponaty = true;
        else if (enumSameAsString(TagMisc.kupony, qName))
            inCoupons = true;
        else if (enumSameAsString(TagMisc.podstrony, qName))
            inPodstrony = true;
        else if (enumSameAsString(TagMisc.plany, qName))
            inPlany = true;
        else if (enumSameAsString(TagMisc.powiadomienia, qName))
            inPowiadomienia = true;
        else if (enumSameAsString(TagMisc.aktualnosci, qName))
            inAktualnosci = true;
        else if (enumSameAsString(TagMisc.wydarzenia, qName))
            inWydarzenia = true;
        else if (enumSameAsString(TagMisc.jezyki, qName))
            inJezyki = true;
        else if (enumSameAsString(TagMisc.quizy, qName))
            inQuizy = true;
        else if (enumSameAsString(TagMisc.pytania, qName))
            inPytania = true;
        else if (enumSameAsString(TagMisc.item, qName))
        {
            // A model is created for every section flag that is set; with one open section that
            // gives one model per item.
            if (inWycieczki)
                currentTour = new Tour();
            if (inEksponaty)
                currentExhibit = new Exhibit();
            if (inCoupons)
                currentCoupon = new Coupon();
            if (inPodstrony)
                currentSubpage = new Subpage();
            if (inPlany)
                currentPlan = new Plan();
            if (inPowiadomienia)
                currentNotification = new Notification();
            if (inAktualnosci)
                currentNews = new News();
            if (inWydarzenia)
                currentEvent = new Event();
            if (inJezyki)
                currentAppLang = new AppLang();
            if (inQuizy)
                currentQuiz = new Quiz();
            if (inPytania)
                currentQuizQuestion = new QuizQuestion();

            // Set for items in any section, including carousel items. Picture list and picture
            // checks below need it.
            inItem = true;
        }
        else if (inEksponaty && inItem && enumSameAsString(TagExhibit.wyc2eksp, qName))
        {
            // Set when this element opens inside an exhibit item and cleared when it closes.
            inWyc2Eksp = true;
        }
        else if (inEksponaty && inItem && enumSameAsString(TagExhibit.obrazki, qName))
        {
            // An exhibit, coupon, news or event item opens its own picture list with one of these
            // branches. The picture elements inside it are then caught by the checks below.
            inObrazki = true;
        }
        else if (inCoupons && inItem && enumSameAsString(TagCoupon.obrazki, qName))
        {
            inObrazki = true;
        }
        else if (inAktualnosci && inItem && enumSameAsString(TagNews.obrazki, qName))
        {
            inObrazki = true;
        }
        else if (inWydarzenia && inItem && enumSameAsString(TagEvent.obrazki, qName))
        {
            inObrazki = true;
        }
        else
        {
            // for questions the element also goes on to the tag lookup below
            if (inPytania && inItem && enumSameAsString(TagEvent.obrazki, qName))
            {
                inObrazki = true;
            }
            // A picture starts only inside an open picture list of the matching section, so an
            // element with the same name elsewhere falls through to the field lookup.
            if (inEksponaty && inItem && inObrazki && enumSameAsString(TagExhibit.obrazek, qName))
            {
                currentPicture = new Picture();
                inObrazek = true;
            }
            else if (inCoupons && inItem && inObrazki && enumSameAsString(TagCoupon.obrazek, qName))
            {
                currentPicture = new Picture();
                inObrazek = true;
            }
            else if (inAktualnosci && inItem && inObrazki && enumSameAsString(TagNews.obrazek, qName))
            {
                currentPicture = new Picture();
                inObrazek = true;
            }
            else if (inWydarzenia && inItem && inObrazki && enumSameAsString(TagEvent.obrazek, qName))
            {
                currentPicture = new Picture();
                inObrazek = true;
            }
            else if (inPytania && inItem && inObrazki && enumSameAsString(TagQuizQuestion.obrazek, qName))
            {
                currentPicture = new Picture();
                inObrazek = true;
            }
            else if (inObrazek)
                currentTagPicture = enumForString(TagPicture.class, qName);
            else if (inAppInfo)
                currentTagAppInfo = enumForString(TagAppInfo.class, qName);
            else if (inWycieczki)
                currentTagTour = enumForString(TagTour.class, qName);
            else if (inPodstrony)
                currentTagSubpage = enumForString(TagSubpage.class, qName);
            else if (inPlany)
                currentTagPlan = enumForString(TagPlan.class, qName);
            else if (inPowiadomienia)
                currentTagNotification = enumForString(TagNotification.class, qName);
            else if (inEksponaty)
                currentTagExhibit = enumForString(TagExhibit.class, qName);
            else if (inCoupons)
                currentTagCoupon = enumForString(TagCoupon.class, qName);
            else if (inAktualnosci)
                currentTagNews = enumForString(TagNews.class, qName);
            else if (inWydarzenia)
                currentTagEvent = enumForString(TagEvent.class, qName);
            else if (inPytania)
                currentTagQuizQuestion = enumForString(TagQuizQuestion.class, qName);
            else if (inQuizy)
                currentTagQuiz = enumForString(TagQuiz.class, qName);
            else if (inJezyki)
                currentTagAppLang = enumForString(TagAppLang.class, qName);
        }
    }

    /**
     * Mirrors startElement. Containers clear their flags, items and pictures are finished and
     * attached, and any other element takes the buffered text as the value of the field chosen in
     * startElement.
     */
    public void endElement(String str1, String name, String qName) throws SAXException
    {
        if (enumSameAsString(TagMisc.appinfo, qName))
        {
            // Inserting app info ends the parse of that element: insertIntoDb stores it in the
            // user preferences at once, except for notification downloads.
            insertIntoDb(currentAppInfo);
            currentAppInfo = null;
            // Counts appinfo as one record toward totalRecords.
            recordsSoFar++;
            publishProgress(R.string.db_update_parsing);
            inAppInfo = false;
        }
        else if (enumSameAsString(TagMisc.wycieczki, qName))
            inWycieczki = false;
        else if (enumSameAsString(TagAppInfo.layout_carousel_slides, qName))
            inCarousel = false;
        else if (enumSameAsString(TagMisc.eksponaty, qName))
            inEksponaty = false;
        else if (enumSameAsString(TagMisc.kupony, qName))
            inCoupons = false;
        else if (enumSameAsString(TagMisc.podstrony, qName))
            inPodstrony = false;
        else if (enumSameAsString(TagMisc.plany, qName))
            inPlany = false;
        else if (enumSameAsString(TagMisc.powiadomienia, qName))
            inPowiadomienia = false;
        else if (enumSameAsString(TagMisc.aktualnosci, qName))
            inAktualnosci = false;
        else if (enumSameAsString(TagMisc.wydarzenia, qName))
            inWydarzenia = false;
        else if (enumSameAsString(TagMisc.jezyki, qName))
            inJezyki = false;
        else if (enumSameAsString(TagMisc.pytania, qName))
            inPytania = false;
        else if (enumSameAsString(TagMisc.quizy, qName))
            inQuizy = false;
        else if (enumSameAsString(TagMisc.item, qName))
        {
            if (inWycieczki)
            {
                insertIntoDb(currentTour);
                currentTour = null;
            }
            if (inEksponaty)
            {
                insertIntoDb(currentExhibit);
                currentExhibit = null;
            }
            if (inPodstrony)
            {
                insertIntoDb(currentSubpage);
                currentSubpage = null;
            }
            if (inPlany)
            {
                insertIntoDb(currentPlan);
                currentPlan = null;
            }
            if (inPowiadomienia)
            {
                insertIntoDb(currentNotification);
                currentNotification = null;
            }
            if (inAktualnosci)
            {
                insertIntoDb(currentNews);
                currentNews = null;
            }
            if (inWydarzenia)
            {
                insertIntoDb(currentEvent);
                currentEvent = null;
            }
            if (inCoupons)
            {
                insertIntoDb(currentCoupon);
                currentCoupon = null;
            }
            if (inJezyki)
            {
                insertIntoDb(currentAppLang);
                currentAppLang = null;
            }
            if (inPytania)
            {
                insertIntoDb(currentQuizQuestion);
                currentTagQuizQuestion = null;
            }
            if (inQuizy)
            {
                insertIntoDb(currentQuiz);
                currentQuiz = null;
            }

            // Items inside layout_carousel_slides carry their value as text. The buffered text is
            // written to the carousel field of the AppInfo being built and the buffer is emptied.
            if (inCarousel)
            {
                if (currentValueBuilder != null)
                {
                    String currentValue = currentValueBuilder.toString().trim();
                    currentValueBuilder.setLength(0);
                    currentAppInfo.setModel(TagAppInfo.layout_carousel_slides, currentValue);
                }
            }
            // Each closed item counts once, in any section and inside the carousel. Example: with
            // total 50, the 10th item close posts 10/50.
            recordsSoFar++;
            publishProgress(R.string.db_update_parsing);
            inItem = false;
        }
        else if (inEksponaty && inItem && enumSameAsString(TagExhibit.wyc2eksp, qName))
            inWyc2Eksp = false;
        else if (inEksponaty && inItem && enumSameAsString(TagExhibit.obrazki, qName))
            inObrazki = false;
        else if (inCoupons && inItem && enumSameAsString(TagCoupon.obrazki, qName))
            inObrazki = false;
        else if (inAktualnosci && inItem && enumSameAsString(TagNews.obrazki, qName))
            inObrazki = false;
        else if (inWydarzenia && inItem && enumSameAsString(TagEvent.obrazki, qName))
            inObrazki = false;
        else if (inPytania && inItem && enumSameAsString(TagQuizQuestion.obrazki, qName))
            inObrazki = false;
        else if (inEksponaty && inItem && inObrazki && enumSameAsString(TagExhibit.obrazek, qName))
        {
            // The finished Picture goes into the item's pictures list, which insertIntoDb later
            // turns into Picture rows.
            currentExhibit.pictures.add(currentPicture);
            currentPicture = null;
            inObrazek = false;
        }
        else if (inCoupons && inItem && inObrazki && enumSameAsString(TagCoupon.obrazek, qName))
        {
            currentCoupon.pictures.add(currentPicture);
            currentPicture = null;
            inObrazek = false;
        }
        else if (inAktualnosci && inItem && inObrazki && enumSameAsString(TagNews.obrazek, qName))
        {
            currentNews.pictures.add(currentPicture);
            currentPicture = null;
            inObrazek = false;
        }
        else if (inWydarzenia && inItem && inObrazki && enumSameAsString(TagEvent.obrazek, qName))
        {
            currentEvent.pictures.add(currentPicture);
            currentPicture = null;
            inObrazek = false;
        }
        else if (inPytania && inItem && inObrazki && enumSameAsString(TagQuizQuestion.obrazek, qName))
        {
            currentQuizQuestion.pictures.add(currentPicture);
            currentPicture = null;
            inObrazek = false;
        }
        else
        {
            // Any other element takes the buffered text as a field value. If no text was seen
            // since the last read, the value is null.
            String currentValue = null;
            if (currentValueBuilder != null)
            {
                currentValue = currentValueBuilder.toString().trim();
                currentValueBuilder.setLength(0);
            }
            // Same priority as in startElement, so the value goes to the model whose field enum
            // was chosen when this element opened.
            if (inObrazek)
            {
                currentPicture.setModel(currentTagPicture, currentValue);
            }
            else if (inAppInfo)
            {
                currentAppInfo.setModel(currentTagAppInfo, currentValue);
            }
            else if (inWycieczki)
            {
                currentTour.setModel(currentTagTour, currentValue);
            }
            else if (inCoupons)
            {
                currentCoupon.setModel(currentTagCoupon, currentValue);
            }
            else if (inPodstrony)
            {
                currentSubpage.setModel(currentTagSubpage, currentValue);
            }
            else if (inPlany)
            {
                currentPlan.setModel(currentTagPlan, currentValue);
            }
            else if (inPowiadomienia)
            {
                currentNotification.setModel(currentTagNotification, currentValue);
            }
            else if (inEksponaty)
            {
                currentExhibit.setModel(currentTagExhibit, currentValue);
            }
            else if (inAktualnosci)
            {
                currentNews.setModel(currentTagNews, currentValue);
            }
            else if (inWydarzenia)
            {
                currentEvent.setModel(currentTagEvent, currentValue);
            }
            else if (inJezyki)
            {
                currentAppLang.setModel(currentTagAppLang, currentValue);
            }
            else if (inPytania)
            {
                currentQuizQuestion.setModel(currentTagQuizQuestion, currentValue);
            }
            else if (inQuizy)
            {
                currentQuiz.setModel(currentTagQuiz, currentValue);
            }
            else if (enumSameAsString(TagMisc.time, qName))
            {
                Long value = PropertyHelper.longValue(currentValue);
                // A missing or non-numeric value gives 0. Example: "1500" gives 1500 and "x" gives
                // 0.
                apiTime = value != null ? value : 0;
            }
            else if (enumSameAsString(TagMisc.total, qName))
            {
                Integer value = PropertyHelper.intValue(currentValue);
                // The total drives progress events. With 0, publishProgress posts nothing.
                totalRecords = value != null ? value : 0;
            }
        }
    }

    /**
     * A SAX parser may split one text node over several calls, so the chunks are appended and
     * endElement reads them joined.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (currentValueBuilder == null)
            currentValueBuilder = new StringBuilder();
        currentValueBuilder.append(new String(ch, start, length));
    }

    /**
     * Maps one finished API model to database rows according to downloadType. Media linked to the
     * item is replaced: the old rows are found by deleteItemsFor, and new rows are built from the
     * feed.
     */
    private void insertIntoDb(Model obj)
    {
        // A null model, such as one left over after its item closed, adds nothing.
        if (obj != null)
        {
            // In a notification download only notifications are kept, and no media lookups are
            // made.
            if ((downloadType == NOTIFICATION_DOWNLOAD) && (obj instanceof Notification))
            {
                Notification tmp = (Notification) obj;

                pl.lorranix.miasto.database.models.Notification notification = new pl.lorranix.miasto.database.models.Notification();

                notification.setID(tmp.getId());
                // Date fields are stored as epoch milliseconds, and null stays null.
                notification.setDate(tmp.date != null ? tmp.date.getTime() : null);
                notification.setContent(tmp.content);
                // A missing isDeleted element counts as not deleted.
                notification.setIs_deleted((tmp.isDeleted != null) && tmp.isDeleted.value());
                notification.setLanguage(tmp.language);
                addedItems.add(notification);
            }
            else if (downloadType != NOTIFICATION_DOWNLOAD)
            {
                // App info goes to the user preferences right away during the parse and does not
                // wait for parseXML's save step.
                if (obj instanceof AppInfo)
                    ThisApplication.getUserPreferences().setAppInfo((AppInfo) obj);
                else if (obj instanceof AppLang)
                {
                    // Languages are buffered and stored by parseXML only after the whole feed has
                    // been parsed.
                    addedLanguages.add((AppLang) obj);
                }
                else if (downloadType != START_DOWNLOAD)
                {
                    if (obj instanceof Event)
                    {
                        Event tmp = (Event) obj;

                        pl.lorranix.miasto.database.models.Event event = new pl.lorranix.miasto.database.models.Event();

                        // The feed id becomes the row id, and the media where clauses below use it
                        // to find rows linked to this event.
                        event.setID(tmp.getId());
                        event.setContent(tmp.content);
                        event.setEnds(tmp.ends != null ? tmp.ends.getTime() : null);
                        event.setLead(tmp.lead);
                        // The location is stored as the string made by ApiUtils.locationToString.
                        event.setLocation(tmp.location != null ? ApiUtils.locationToString(tmp.location) : null);
                        event.setStarts(tmp.starts != null ? tmp.starts.getTime() : null);
                        event.setTitle(tmp.title);
                        event.setIs_deleted((tmp.isDeleted != null) && tmp.isDeleted.value());
                        event.setLanguage(tmp.language);
                        addedItems.add(event);

                        // The main picture and the gallery pictures of an event live in the same
                        // Picture table. They are told apart by the EVENT_MAIN_ID and EVENT_ID
                        // columns, and each set is replaced on its own. An exhibit's audio guide
                        // also fills EVENT_MAIN_ID, so only rows without an EXHIBIT_ID are taken.
                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "EVENT_MAIN_ID = " + event.getID() + " AND EXHIBIT_ID IS NULL");
                        if (tmp.picture != null)
                        {
                            pl.lorranix.miasto.database.models.Picture picture = new pl.lorranix.miasto.database.models.Picture();
                            // The picture uri is read without a null check. A picture with no uri
                            // throws NullPointerException, which ends the parse, and parseXML
                            // returns success=false.
                            picture.setRaw_uri(tmp.picture.uri.toString());
                            picture.setDescription(tmp.picture.description);
                            picture.setEvent_main_id(event.getID());
                            picture.setLanguage(tmp.language);
                            addedItems.add(picture);
                        }

                        // The gallery is replaced as a whole: every row with this EVENT_ID is
                        // queued and every picture in the feed is added again.
                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "EVENT_ID = " + event.getID());
                        if (tmp.pictures != null)
                            for (Picture pic : tmp.pictures)
                            {
                                pl.lorranix.miasto.database.models.Picture pictureTmp = new pl.lorranix.miasto.database.models.Picture();
                                pictureTmp.setRaw_uri(pic.uri.toString());
                                pictureTmp.setDescription(pic.description);
                                pictureTmp.setEvent_id(event.getID());
                                pictureTmp.setLanguage(tmp.language);
                                addedItems.add(pictureTmp);
                            }

                    }
                    else if (obj instanceof Exhibit)
                    {
                        Exhibit tmp = (Exhibit) obj;

                        pl.lorranix.miasto.database.models.Exhibit exhibit = new pl.lorranix.miasto.database.models.Exhibit();
                        // A missing id throws on longValue and fails the parse the same way.
                        exhibit.setID(tmp.getId().longValue());
                        exhibit.setDescription(tmp.description);
                        exhibit.setBeacon(tmp.beacon);
                        exhibit.setLocation(tmp.location != null ? ApiUtils.locationToString(tmp.location) : null);
                        exhibit.setName(tmp.name);
                        exhibit.setNumber(tmp.number);
                        exhibit.setOrder(tmp.order);
                        exhibit.setYoutube(tmp.youtubeUrl);
                        exhibit.setParentExhibitId(tmp.parentExhibitId != null ? tmp.parentExhibitId.longValue() : null);
                        // visible is read without a null check, unlike isDeleted. The feed must
                        // include it, or the parse ends with success=false.
                        exhibit.setVisible(tmp.visible.value() ? 1 : 0);
                        exhibit.setIs_deleted((tmp.isDeleted != null) && tmp.isDeleted.value());
                        exhibit.setLanguage(tmp.language);
                        addedItems.add(exhibit);

                        // An exhibit has at most one film. The old film rows for this exhibit are
                        // queued, and deleteUnusedMedia also removes their files from the Movies
                        // directory.
                        deleteItemsFor(pl.lorranix.miasto.database.models.Film.class, "EXHIBIT = " + exhibit.getID());
                        if (tmp.film != null)
                        {
                            pl.lorranix.miasto.database.models.Film film = new pl.lorranix.miasto.database.models.Film();
                            film.setRaw_uri(tmp.film.uri.toString());
                            film.setDescription(tmp.film.description);
                            film.setExhibit(exhibit.getID());
                            film.setLanguage(tmp.language);
                            addedItems.add(film);
                        }

                        // Gallery pictures are keyed by EXHIBIT_ID; old rows are queued and
                        // replaced by the feed's list.
                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "EXHIBIT_ID = " + exhibit.getID());
                        if (tmp.pictures != null)
                            for (Picture pic : tmp.pictures)
                            {
                                pl.lorranix.miasto.database.models.Picture pictureTmp = new pl.lorranix.miasto.database.models.Picture();
                                pictureTmp.setRaw_uri(pic.uri.toString());
                                pictureTmp.setDescription(pic.description);
                                pictureTmp.setExhibit_id(exhibit.getID());
                                pictureTmp.setLanguage(tmp.language);
                                addedItems.add(pictureTmp);
                            }

                        // The audio guide is stored as a Picture row keyed by the exhibit id in
                        // both EVENT_MAIN_ID and EXHIBIT_ID. The lookup here therefore checks
                        // both columns, so an event's main picture with the same id is not matched.
                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "EVENT_MAIN_ID = " + exhibit.getID() + " AND EXHIBIT_ID = " + exhibit.getID());
                        if (tmp.audioGuide != null)
                        {
                            pl.lorranix.miasto.database.models.Picture picture = new pl.lorranix.miasto.database.models.Picture();
                            picture.setRaw_uri(tmp.audioGuide.uri.toString());
                            picture.setDescription(tmp.audioGuide.description);
                            picture.setEvent_main_id(exhibit.getID());
                            picture.setExhibit_id(exhibit.getID());
                            picture.setLanguage(tmp.language);
                            addedItems.add(picture);
                        }

                        // All tour links of this exhibit are queued and rebuilt from the exhibit's
                        // tours list, one TourExhibitJoin per tour id.
                        deleteItemsFor(TourExhibitJoin.class, "ID_EXHIBIT = " + exhibit.getID());
                        if (tmp.tours != null)
                            for (Tour t : tmp.tours)
                            {
                                TourExhibitJoin txj = new TourExhibitJoin();
                                txj.setEXHIBIT_ID(exhibit.getID());
                                // Each listed tour must have an id, because longValue on a null id
                                // throws.
                                txj.setTOUR_ID(t.id.longValue());
                                txj.setIS_DELETED(1);
                                addedItems.add(txj);
                            }

                    }
                    else if (obj instanceof News)
                    {
                        // News keeps its main picture under NEWS_MAIN_ID and its gallery under
                        // NEWS_ID, and each set is replaced on its own.
                        News tmp = (News) obj;
                        pl.lorranix.miasto.database.models.News news = new pl.lorranix.miasto.database.models.News();
                        news.setID(tmp.getId());
                        news.setContent(tmp.content);
                        news.setDate(tmp.date != null ? tmp.date.getTime() : null);
                        news.setLead(tmp.lead);
                        news.setLocation(tmp.location != null ? ApiUtils.locationToString(tmp.location) : null);
                        news.setTitle(tmp.title);
                        news.setIs_deleted((tmp.isDeleted != null) && tmp.isDeleted.value());
                        news.setLanguage(tmp.language);
                        addedItems.add(news);

                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "NEWS_MAIN_ID = " + news.getID());
                        if (tmp.picture != null)
                        {
                            pl.lorranix.miasto.database.models.Picture picture = new pl.lorranix.miasto.database.models.Picture();
                            picture.setRaw_uri(tmp.picture.uri.toString());
                            picture.setDescription(tmp.picture.description);
                            picture.setNews_main_id(news.getID());
                            picture.setLanguage(tmp.language);
                            addedItems.add(picture);
                        }

                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "NEWS_ID = " + news.getID());
                        if (tmp.pictures != null)
                            for (Picture pic : tmp.pictures)
                            {
                                pl.lorranix.miasto.database.models.Picture pictureTmp = new pl.lorranix.miasto.database.models.Picture();
                                pictureTmp.setRaw_uri(pic.uri.toString());
                                pictureTmp.setDescription(pic.description);
                                pictureTmp.setNews_id(news.getID());
                                pictureTmp.setLanguage(tmp.language);
                                addedItems.add(pictureTmp);
                            }
                    }
                    else if (obj instanceof Coupon)
                    {
                        // Coupon fields are copied one to one. Only its dates are changed, into
                        // epoch milliseconds, and its location, into a string.
                        Coupon tmp = (Coupon) obj;
                        pl.lorranix.miasto.database.models.Coupon coupon = new pl.lorranix.miasto.database.models.Coupon();
                        coupon.setID(tmp.getId());

                        coupon.setTitle(tmp.title);
                        coupon.setDateStart(tmp.dateStart != null ? tmp.dateStart.getTime() : null);
                        coupon.setDateEnd(tmp.dateEnd != null ? tmp.dateEnd.getTime() : null);
                        coupon.setCode(tmp.code);
                        coupon.setDescription(tmp.description);
                        coupon.setDiscount(tmp.discount);
                        coupon.setDiscountType(tmp.discountType);
                        coupon.setLoyality(tmp.loyality);
                        coupon.setActive(tmp.active);
                        coupon.setNumber(tmp.number);
                        coupon.setVisits(tmp.visits);
                        coupon.setTrade(tmp.trade);
                        coupon.setLocation(tmp.location != null ? ApiUtils.locationToString(tmp.location) : null);
                        coupon.setBeacon(tmp.beacon);

                        coupon.setIs_deleted((tmp.isDeleted != null) && tmp.isDeleted.value());
                        coupon.setLanguage(tmp.language);
                        addedItems.add(coupon);

                        // Coupon pictures are keyed by COUPON_ID and replaced as a whole.
                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "COUPON_ID = " + coupon.getID());
                        if (tmp.pictures != null)
                            for (Picture pic : tmp.pictures)
                            {
                                pl.lorranix.miasto.database.models.Picture pictureTmp = new pl.lorranix.miasto.database.models.Picture();
                                pictureTmp.setRaw_uri(pic.uri.toString());
                                pictureTmp.setDescription(pic.description);
                                pictureTmp.setCoupon_id(coupon.getID());
                                pictureTmp.setLanguage(tmp.language);
                                addedItems.add(pictureTmp);
                            }
                    }
                    else if (obj instanceof Plan)
                    {
                        // A plan has at most one picture, keyed by PLAN_ID.
                        Plan tmp = (Plan) obj;
                        pl.lorranix.miasto.database.models.Plan plan = new pl.lorranix.miasto.database.models.Plan();
                        plan.setID(tmp.getId());
                        plan.setName(tmp.name);
                        plan.setOrder(tmp.order);
                        plan.setIs_deleted(((tmp.isDeleted != null) && (tmp.isDeleted.value())));
                        plan.setLanguage(tmp.language);
                        addedItems.add(plan);

                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "PLAN_ID = " + plan.getID());
                        if (tmp.picture != null)
                        {
                            pl.lorranix.miasto.database.models.Picture picture = new pl.lorranix.miasto.database.models.Picture();
                            picture.setRaw_uri(tmp.picture.uri.toString());
                            picture.setDescription(tmp.picture.description);
                            picture.setPlan_id(plan.getID());
                            picture.setLanguage(tmp.language);
                            addedItems.add(picture);
                        }
                    }
                    else if (obj instanceof Subpage)
                    {
                        // Unlike the other types, the subpage row is added to addedItems after its
                        // picture, so saveAll writes the picture first.
                        Subpage tmp = (Subpage) obj;

                        pl.lorranix.miasto.database.models.Subpage subpage = new pl.lorranix.miasto.database.models.Subpage();

                        subpage.setID(tmp.getId());
                        subpage.setOrder(tmp.order);
                        subpage.setName(tmp.name);
                        subpage.setDescription(tmp.description);
                        subpage.setIs_deleted(((tmp.isDeleted != null) && (tmp.isDeleted.value())));
                        subpage.setLanguage(tmp.language);
                        // The subpage's picture rows are found by SUBPAGE_ID before the new
                        // picture is queued.
                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "SUBPAGE_ID = " + subpage.getID());
                        if (tmp.picture != null)
                        {
                            pl.lorranix.miasto.database.models.Picture picture = new pl.lorranix.miasto.database.models.Picture();
                            picture.setRaw_uri(tmp.picture.uri.toString());
                            picture.setDescription(tmp.picture.description);
                            picture.setSubpage_id(subpage.getID());
                            picture.setLanguage(tmp.language);
                            addedItems.add(picture);
                        }

                        addedItems.add(subpage);
                    }
                    else if (obj instanceof Tour)
                    {
                        // Tour rows carry visibility and parent id from the feed; the tour picture
                        // is keyed by TOUR_ID.
                        Tour tmp = (Tour) obj;
                        pl.lorranix.miasto.database.models.Tour tour = new pl.lorranix.miasto.database.models.Tour();
                        tour.setID(tmp.getId().longValue());
                        tour.setName(tmp.name);
                        tour.setOrder(tmp.order);
                        tour.setBeacon(tmp.beacon);
                        tour.setDescription(tmp.description);
                        tour.setIs_deleted(((tmp.isDeleted != null) && (tmp.isDeleted.value())));
                        tour.setLanguage(tmp.language);
                        tour.setVisbility(tmp.visibility);
                        tour.setId_parent(tmp.id_parent);
                        addedItems.add(tour);

                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "TOUR_ID = " + tour.getID());
                        if (tmp.picture != null)
                        {
                            pl.lorranix.miasto.database.models.Picture picture = new pl.lorranix.miasto.database.models.Picture();
                            picture.setRaw_uri(tmp.picture.uri.toString());
                            picture.setDescription(tmp.picture.description);
                            picture.setTour_id(tour.getID());
                            picture.setLanguage(tmp.language);
                            addedItems.add(picture);
                        }
                    }
                    else if (obj instanceof Quiz)
                    {
                        // Quiz flags are stored as 1 or 0. hasLimit, isDeleted and visibility are
                        // read without null checks, so each must be in the feed.
                        Quiz tmp = (Quiz) obj;
                        pl.lorranix.miasto.database.models.Quiz quiz = new pl.lorranix.miasto.database.models.Quiz();
                        quiz.setID(tmp.getId());
                        quiz.setName(tmp.name);
                        quiz.setAns1(tmp.ans1);
                        quiz.setAns2(tmp.ans2);
                        quiz.setAns3(tmp.ans3);
                        quiz.setAns4(tmp.ans4);
                        quiz.setBeacon(tmp.beacon);
                        quiz.setEmail(tmp.email);
                        quiz.setHasLimit(tmp.hasLimit.value() ? 1 : 0);
                        quiz.setIs_deleted(tmp.isDeleted.value() ? 1 : 0);
                        quiz.setLanguage(tmp.language);
                        quiz.setProc1(tmp.proc1);
                        quiz.setProc2(tmp.proc2);
                        quiz.setProc3(tmp.proc3);
                        quiz.setProc4(tmp.proc4);
                        quiz.setVisibility(tmp.visibility.value() ? 1 : 0);
                        quiz.setTime(tmp.time);
                        addedItems.add(quiz);

                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "QUIZ_ID = " + quiz.getID());
                        if (tmp.picture != null)
                        {
                            pl.lorranix.miasto.database.models.Picture picture = new pl.lorranix.miasto.database.models.Picture();
                            picture.setRaw_uri(tmp.picture.uri.toString());
                            picture.setDescription(tmp.picture.description);
                            picture.setQuiz_id(quiz.getID());
                            picture.setLanguage(tmp.language);
                            addedItems.add(picture);
                        }
                    }
                    else if (obj instanceof QuizQuestion)
                    {
                        QuizQuestion tmp = (QuizQuestion) obj;
                        pl.lorranix.miasto.database.models.QuizQuestion quizQuestion = new pl.lorranix.miasto.database.models.QuizQuestion();
                        // The question row uses setId and getId, not the setID used by the other
                        // rows.
                        quizQuestion.setId(tmp.getId());
                        quizQuestion.setIdQuiz(tmp.idQuiz);
                        quizQuestion.setOrder(tmp.order);
                        quizQuestion.setQuestion(tmp.question);
                        quizQuestion.setIsDeleted(tmp.isDeleted.value() ? 1 : 0);
                        quizQuestion.setAnswer1(tmp.answer1);
                        quizQuestion.setAnswer2(tmp.answer2);
                        quizQuestion.setAnswer3(tmp.answer3);
                        quizQuestion.setAnswer4(tmp.answer4);
                        quizQuestion.setAnswer5(tmp.answer5);
                        quizQuestion.setAnswer6(tmp.answer6);
                        quizQuestion.setAnswer7(tmp.answer7);
                        quizQuestion.setAnswer8(tmp.answer8);
                        quizQuestion.setAnswer9(tmp.answer9);
                        quizQuestion.setAnswer10(tmp.answer10);
                        // Each validN flag is read without a null check and becomes 1 or 0, so all
                        // ten must be present for the item to map.
                        quizQuestion.setValid1(tmp.valid1.value() ? 1 : 0);
                        quizQuestion.setValid2(tmp.valid2.value() ? 1 : 0);
                        quizQuestion.setValid3(tmp.valid3.value() ? 1 : 0);
                        quizQuestion.setValid4(tmp.valid4.value() ? 1 : 0);
                        quizQuestion.setValid5(tmp.valid5.value() ? 1 : 0);
                        quizQuestion.setValid6(tmp.valid6.value() ? 1 : 0);
                        quizQuestion.setValid7(tmp.valid7.value() ? 1 : 0);
                        quizQuestion.setValid8(tmp.valid8.value() ? 1 : 0);
                        quizQuestion.setValid9(tmp.valid9.value() ? 1 : 0);
                        quizQuestion.setValid10(tmp.valid10.value() ? 1 : 0);

                        addedItems.add(quizQuestion);

                        // Question pictures are keyed by QUIZ_QUESTION_ID and replaced by the
                        // feed's list.
                        deleteItemsFor(pl.lorranix.miasto.database.models.Picture.class, "QUIZ_QUESTION_ID = " + quizQuestion.getId());

                        if (tmp.pictures != null)
                            for (Picture pic : tmp.pictures)
                            {
                                pl.lorranix.miasto.database.models.Picture pictureTmp = new pl.lorranix.miasto.database.models.Picture();
                                pictureTmp.setRaw_uri(pic.uri.toString());
                                pictureTmp.setDescription(pic.description);
                                pictureTmp.setQuiz_question_id(quizQuestion.getId());
                                pictureTmp.setLanguage(tmp.language);
                                addedItems.add(pictureTmp);
                            }
                    }
                }
            }
        }
    }

    /**
     * Queries the table at once with the given where clause and queues the matching rows. Nothing
     * is deleted yet; deleteUnusedMedia does that after the parse. If an id shows up in two items,
     * its rows are queued twice.
     */
    private void deleteItemsFor(Class<? extends SmartModel> table, String where)
    {
        Log.d(TAG, table.toString() + " " + where);
        // The id is put straight into the SQL text, for example "EXHIBIT = 42", so the ids must be
        // numbers.
        deletedItems.addAll(SmartModel.get(table, where));
    }

    /**
     * Runs once after a successful full or notification parse. deleteItemsFor queues only
     * TourExhibitJoin, Film and Picture rows, and this loop handles exactly those three kinds.
     */
    private synchronized void deleteUnusedMedia()
    {
        Iterator<? extends SmartModel> iterator = deletedItems.iterator();
        Log.d(TAG, "items to delete " + deletedItems.size());
        while (iterator.hasNext())
        {
            SmartModel model = (SmartModel) iterator.next();
            if (model instanceof TourExhibitJoin)
            {

                // Removes the join by its exhibit and tour pair. A return of 0 means no row
                // matched, which is only logged.
                if (SmartDatabase.getDatabase().delete("TourExhibitJoin", "ID_EXHIBIT = " + (((TourExhibitJoin) model).getEXHIBIT_ID()) + " AND ID_TOUR = " +
                        (((TourExhibitJoin) model).getTOUR_ID()), null) > 0)
                {
                    Log.d("SAXApiDataParserDelete", "tour exhibit join " + ((TourExhibitJoin) model).getEXHIBIT_ID() + " " + ((TourExhibitJoin) model).getTOUR_ID() + " deleted.");
                }
                else
                    Log.d("SAXApiDataParserDelete", "tour exhibit join " + ((TourExhibitJoin) model).getEXHIBIT_ID() + " " + ((TourExhibitJoin) model).getTOUR_ID() + " delete failed!");

                // Joins with IS_DELETED of 1 leave the list, so the saveAll below does not write
                // them. Other joins stay and are saved again.
                if (((TourExhibitJoin) model).IS_DELETED() == 1)
                    iterator.remove();


                continue;
            }
            if (model instanceof pl.lorranix.miasto.database.models.Film)
            {
                // The media file is named by the row id as a decimal string, for example 17
                // becomes "17", in the Movies directory.
                if (Directories.getInstance().removeFile(Long.toString(((pl.lorranix.miasto.database.models.Film) model).getID()), Directories.Directory.Movies))
                {
                    // media_downloaded is reset only when the file was removed. is_deleted is set
                    // in either case, so the row is retired even if the file was already gone.
                    Log.d(TAG, "movie " + ((pl.lorranix.miasto.database.models.Film) model).getID() + " deleted.");
                    ((pl.lorranix.miasto.database.models.Film) model).setMedia_downloaded(0);
                }
                else
                    Log.d(TAG, "movie " + ((pl.lorranix.miasto.database.models.Film) model).getID() + " delete failed!");

                (((pl.lorranix.miasto.database.models.Film) model)).setIs_deleted(true);
                continue;
            }
            // Any row that is neither a join nor a film is a Picture. Its file is named by its id
            // in the Images directory.
            if (Directories.getInstance().removeFile(Long.toString(((pl.lorranix.miasto.database.models.Picture) model).getID()), Directories.Directory.Images))
            {
                Log.d(TAG, "picture " + ((pl.lorranix.miasto.database.models.Picture) model).getID() + " deleted.");
                ((pl.lorranix.miasto.database.models.Picture) model).setMedia_downloaded(0);
            }
            else
                Log.d(TAG, "picture " + ((pl.lorranix.miasto.database.models.Picture) model).getID() + " delete failed!");

            (((pl.lorranix.miasto.database.models.Picture) model)).setIs_deleted(true);
        }

        // Writes the retired film and picture rows, along with the joins still in the list, before
        // parseXML saves the new rows.
        SmartModel.saveAll(deletedItems);

        // Emptied so that a later call does not process the same rows again.
        deletedItems.clear();

    }
}
