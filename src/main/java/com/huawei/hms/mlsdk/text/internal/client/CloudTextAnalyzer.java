/*
 * Runs cloud OCR on an MLFrame. The image is shrunk so its shorter side is at most 1080 pixels,
 * then JPEG-encoded and put as Base64 into a JSON body. That body is posted to each service URL in
 * turn until one answers HTTP 200. The reply is parsed either as a flat list of texts (loose
 * scene) or as a tree of regions, sections, lines, terms and chars (compact scene). Every returned
 * coordinate is multiplied back by the same scale, so boxes match the original image. create
 * caches instances per application key and setting, and processImage does its work on a background
 * task.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.ImageConvertUtils;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.mlsdk.cloud.Coord;
import com.huawei.hms.mlsdk.cloud.RemoteRequestService;
import com.huawei.hms.mlsdk.common.AppSettingHolder;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.document.internal.client.bo.Char;
import com.huawei.hms.mlsdk.document.internal.client.bo.Document;
import com.huawei.hms.mlsdk.document.internal.client.bo.Language;
import com.huawei.hms.mlsdk.document.internal.client.bo.Line;
import com.huawei.hms.mlsdk.document.internal.client.bo.Region;
import com.huawei.hms.mlsdk.document.internal.client.bo.RemoteOcrDocumentResponse;
import com.huawei.hms.mlsdk.document.internal.client.bo.Section;
import com.huawei.hms.mlsdk.document.internal.client.bo.Term;
import com.huawei.hms.mlsdk.internal.client.restclient.RequestHeaders;
import com.huawei.hms.mlsdk.internal.client.restclient.RestClientCache;
import com.huawei.hms.mlsdk.text.MLRemoteTextSetting;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.TextLanguage;
import com.huawei.hms.mlsdk.text.internal.client.bo.RemoteOcrTextResponse;
import com.huawei.hms.mlsdk.text.internal.client.bo.RemoteText;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Response;

/**
 * Cloud Text Analyzer
 *
 */
public class CloudTextAnalyzer implements Closeable {

    private static final String TAG = "CloudTextAnalyzer";

    /**
     * Cache of analyzers keyed by the application's unique key together with the setting. Entries
     * are only added, by create, and its static synchronized modifier is what serialises access to
     * the map.
     */
    private static Map<AppSettingHolder<MLRemoteTextSetting>, CloudTextAnalyzer> appOptionDetectMap = new HashMap<>();

    private final MLRemoteTextSetting options;

    /**
     * Reassigned for every URL tried in processImage, so it holds the client of the last URL
     * attempted.
     */
    private RemoteRequestService requestService;

    private MLApplication app;

    /**
     * create a CloudTextAnalyzer instance
     *
     * @param options MLRemoteTextSetting instance
     * @return a CloudTextAnalyzer instance
     */
    public static synchronized CloudTextAnalyzer create(MLApplication mlApplication, MLRemoteTextSetting options) {
        // A null application is rejected before its key is read. A null options value is not
        // checked here and goes into the holder as is.
        if (null == mlApplication) {
            throw new NullPointerException();
        }

        // Calls with an equal holder get the same analyzer back. Another setting for the same
        // application gets its own instance.
        AppSettingHolder<MLRemoteTextSetting> optionsHolder = AppSettingHolder.create(mlApplication.getUniqueKey(), options);
        CloudTextAnalyzer detectAnalyzer = appOptionDetectMap.get(optionsHolder);
        if (detectAnalyzer == null) {
            detectAnalyzer = new CloudTextAnalyzer(mlApplication, options);
            appOptionDetectMap.put(optionsHolder, detectAnalyzer);
        }
        return detectAnalyzer;
    }

    private CloudTextAnalyzer(MLApplication mlApplication, MLRemoteTextSetting options) {
        this.app = mlApplication;
        this.options = options;
    }

    /**
     * Asynchronous analysis method.
     *
     * @param mlFrame MLFrame
     * @return MLText
     */
    public Task<MLText> processImage(final MLFrame mlFrame) {
        return Tasks.callInBackground(new Callable<MLText>() {
            @Override
            public MLText call() throws Exception {

                MLText mlText = null;

                // With fingerprint verification on, a missing or empty certificate fingerprint
                // fails the task before any network or image work.
                if (options.isEnableFingerprintVerification()) {
                    String fingerprintSha256 = app.getAppSetting().getCertFingerprint();
                    if (null == fingerprintSha256 || fingerprintSha256.isEmpty()) {
                        throw new MLException("Failed to analyse.", 2);
                    }
                }

                // get urlList
                List<String> urlList = GrsUtils.addHttpsHeaders(GrsUtils.getUrls(
                        MLApplication.getInstance().getAppContext(), false));
                // With no URL there is nothing to try, so the task fails early with code 2.
                if (null == urlList || urlList.isEmpty()) {
                    throw new MLException("UrlList is empty, failed to detect cloud text.", 2);
                }

                // Headers are built once and reused for every URL attempt. isHeaderInvalidate
                // requires appId, a non-empty Authorization token and X-Package-Name.
                Map<String,String> headers = new RequestHeaders.RequestHeadersBuilder().build().getHeaders();
                // check header param
                if (isHeaderInvalidate(headers)) {
                    throw new MLException("Header param error, fail to detect cloud text", 2);
                }

                // resize image
                float scale = calculateScale(mlFrame.readBitmap());
                // The same scale goes to handleResult, so coordinates that refer to the resized
                // bitmap are mapped back. For example, a 2160x3840 frame gives scale 2.0 and is
                // sent as 1080x1920, and a returned x of 100 becomes 200.
                Bitmap resizeBitmap = resizeImage(mlFrame.readBitmap(), scale);
                byte[] jpegBitmap = ImageConvertUtils.bitmap2Jpeg(resizeBitmap, 90);
                // NO_WRAP keeps the Base64 text on one line, so packageParams can place it
                // straight inside a JSON string literal.
                String base64 = Base64.encodeToString(jpegBitmap, Base64.NO_WRAP);
                String params = packageParams(base64, options);
                // success and response outlive the loop, so after the last URL the thrown error
                // can reflect the last HTTP response received.
                boolean success = false;
                Response<String> response = null;
                //get response
                for (String url : urlList) {
                    // Only IOException is caught, logged and followed by the next URL. Any other
                    // exception, including an MLException from handleResult, leaves the loop and
                    // fails the task at once.
                    try {
                        // get request service
                        requestService = RestClientCache.getInstance().getClient(url).create(RemoteRequestService.class);
                        // get remote result
                        if (options.getTextDensityScene() == MLRemoteTextSetting.OCR_LOOSE_SCENE) {
                            // The loose scene uses the text endpoint; every other density value
                            // uses the document endpoint.
                            response = requestService.detect("v1/image/recognition/ocr/text", headers, params).execute();
                        } else {
                            response = requestService.detect("v1/image/recognition/ocr/document", headers, params).execute();
                        }
                        // A null or non-200 reply is not retried at the same URL. The loop moves
                        // on to the next URL, and a non-null reply is kept for the final error
                        // code.
                        if (response == null) {
                            success = false;
                        } else {
                            success = response.code() == 200;
                            if (success) {
                                // The break stops the remaining URLs from being tried once one
                                // reply has been converted.
                                mlText = handleResult(response, scale);
                                break;
                            }
                        }

                    } catch (IOException e) {
                        // On an I/O failure, response keeps any reply from an earlier URL, so the
                        // final error code may come from that earlier reply.
                        SmartLog.e(TAG, "Error===>" + e.getMessage());
                    }
                }

                // no url returned a successful response
                if (!success) {
                    // If the last response received was HTTP 401, the task fails with code 15, the
                    // same code handleResult uses for service code 2001. Any other failure,
                    // including no response at all, uses code 3.
                    if (response != null && response.code() == 401) {
                        throw new MLException("Cloud text detect failed.", 15);
                    } else {
                        throw new MLException("Cloud text detect failed.", 3);
                    }
                } else {
                    return mlText;
                }
            }

        });
    }

    /**
     * Returns true at the first missing required header, checked in the order appId,
     * Authorization, X-Package-Name. Each failure logs which field was empty.
     */
    private boolean isHeaderInvalidate(Map<String,String> headerMap) {
        String appId = headerMap.get("appId");
        if (appId == null || appId.isEmpty()) {
            SmartLog.e(TAG, "header app_id is empty");
            return true;
        }
        String apiKey = headerMap.get("Authorization");
        // Removing the "Bearer " prefix makes a header that holds only that prefix count as empty.
        apiKey = apiKey.replace("Bearer ", "");
        if (apiKey.isEmpty()) {
            SmartLog.e(TAG, "header file api_key is empty");
            return true;
        }
        String packageName = headerMap.get("X-Package-Name");
        if (packageName == null || packageName.isEmpty()) {
            SmartLog.e(TAG, "header file package_name is empty");
            return true;
        }
        return false;
    }

    /**
     * package param in detect method
     *
     * @param base64  image file base64
     * @param options options
     * @return params
     */
    private String packageParams(String base64, MLRemoteTextSetting options) {
        // The body is formatted by hand, and only the language list goes through Gson. The Base64
        // alphabet has no quotes or backslashes, so the image needs no escaping. A language list
        // ["zh","en"] becomes "languages":["zh","en"], a JSON array rather than a quoted string.
        String base64StringTemplate = "{\"imgBase64\":\"%s\",\"coordsType\":\"%s\",\"languages\":%s}";
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Locale.ENGLISH keeps the formatted text the same whatever the device locale is.
        return String.format(Locale.ENGLISH, base64StringTemplate, base64, options.getBorderType(), new Gson().toJson(
                options.getLanguageList(), listType));
    }

    /**
     * get MLText
     */
    private MLText handleResult(Response<String> response, float scale) throws Exception {
        // Starts as an empty MLText, which is what is returned when the density scene is neither
        // loose nor compact.
        MLText mlText = new MLText();
        // Any reply outside the 2xx range fails with code 2 before the body is read.
        if (!response.isSuccessful()) {
            throw new MLException("Get cloud response failed.", 2);
        }

        Gson gson = new Gson();
        String responseBody = response.body();
        // The parse model must match the endpoint chosen in processImage: the loose scene reads
        // the flat text response, the compact scene the document tree.
        if (options.getTextDensityScene() == MLRemoteTextSetting.OCR_LOOSE_SCENE) {
            RemoteOcrTextResponse remoteOcrTextResponse = gson.fromJson(responseBody, RemoteOcrTextResponse.class);
            if (null == remoteOcrTextResponse) {
                throw new MLException("Cloud service return the empty result.", 2);
            }
            // Any retCode other than "0" fails. 2001 maps to code 15, 2002 to code 5, and 2005 and
            // every other value to code 2, each with its own message.
            if (!"0".equals(remoteOcrTextResponse.getRetCode())) {
                if ("2001".equals(remoteOcrTextResponse.getRetCode())) {
                    throw new MLException("Identity authentication required.", 15);
                } else if ("2002".equals(remoteOcrTextResponse.getRetCode())) {
                    throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
                } else if ("2005".equals(remoteOcrTextResponse.getRetCode())) {
                    throw new MLException("Picture is not recognized.", 2);
                } else {
                    throw new MLException("Internal error.", 2);
                }
            }
            List<RemoteText> remoteTexts = remoteOcrTextResponse.getResponses();
            // The loose scene treats an empty list as a failure, while the compact scene returns
            // an empty MLText when no documents come back.
            if (remoteTexts == null || remoteTexts.size() == 0) {
                throw new MLException("Cloud service return the empty result.", 2);
            }
            mlText = createVisionText(remoteTexts, scale);
        } else if (options.getTextDensityScene() == MLRemoteTextSetting.OCR_COMPACT_SCENE) {
            RemoteOcrDocumentResponse remoteOcrDocumentResponse = gson.fromJson(responseBody, RemoteOcrDocumentResponse.class);
            if (null == remoteOcrDocumentResponse) {
                throw new MLException("Cloud service return the empty result.", 2);
            }
            if (!"0".equals(remoteOcrDocumentResponse.getRetCode())) {
                if ("2001".equals(remoteOcrDocumentResponse.getRetCode())) {
                    throw new MLException("Identity authentication required.", 15);
                } else if ("2002".equals(remoteOcrDocumentResponse.getRetCode())) {
                    throw new MLException("Incorrect parameter. This exception is irrelevant to services.", 5);
                } else if ("2005".equals(remoteOcrDocumentResponse.getRetCode())) {
                    throw new MLException("Picture is not recognized.", 2);
                } else {
                    throw new MLException("Internal error.", 2);
                }
            }
            mlText = createText(remoteOcrDocumentResponse, scale);
        }
        return mlText;
    }

    @Override
    public void close() throws IOException {

    }

    /**
     * calculate scale
     */
    private float calculateScale(Bitmap bitmap) {
        int minSide = 1080;
        int lessSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The scale is the shorter side divided by 1080, floored at 1 so small images are never
        // enlarged. A 720x1280 image gives 0.67, raised to 1.0, and a 3240x4000 image gives 3.0.
        float scale = 1.0f * lessSide / minSide;
        if (scale < 1) {
            scale = 1.0f;
        }
        return scale;
    }

    /**
     * resize bitmap
     */
    private Bitmap resizeImage(Bitmap originimage, float scale) {
        // Each side is divided by the scale and truncated to int, so 3240x4000 at scale 3.0
        // becomes 1080x1333.
        return Bitmap.createScaledBitmap(originimage,
                (int) (originimage.getWidth() / scale),
                (int) (originimage.getHeight() / scale), true);
    }

    /**
     * convert MLText
     */
    private MLText createVisionText(List<RemoteText> remoteTexts, double scale) {
        // Each recognized text becomes one block holding one line with one word.

        List<MLText.Block> blocks = new ArrayList<>();
        // Collects block texts joined by newlines with no leading newline: texts "A" and "B" give
        // "A\nB".
        StringBuilder allStr = new StringBuilder();

        for (int i = 0; i < remoteTexts.size(); i++) {
            RemoteText remoteText = remoteTexts.get(i);
            String text = remoteText.getText();
            float confidence = (float) remoteText.getConfidence();
            TextLanguage language = new TextLanguage(remoteText.getLanguage());
            List<TextLanguage> languageList = new ArrayList<>();
            languageList.add(language);
            List<Coord> coordList = remoteText.getCoords();
            // The box is null when a text has no coords, and the corner array is then empty.
            Rect rect = createBoundingBoxFromCoords(coordList, (float) scale);
            Point[] cornerPointArray = boundingPloyToPointsFromCoords(coordList, (float) scale);

            // construct MLText.Word
            MLText.Word word = new MLText.Word(text, rect, languageList, cornerPointArray, confidence);
            List<MLText.Word> wordList = new ArrayList<>();
            wordList.add(word);

            // construct MLText.TextLine
            MLText.TextLine textLine = new MLText.TextLine(text, rect, languageList, wordList, cornerPointArray, confidence);
            List<MLText.TextLine> textLineList = new ArrayList<>();
            textLineList.add(textLine);


            // construct MLText.Block
            MLText.Block block = new MLText.Block(text, rect, languageList, textLineList, cornerPointArray, confidence);
            // Each remote text yields exactly one block with one line and one word, all sharing
            // the same text, box, corners, language and confidence.
            blocks.add(block);

            if (allStr.length() > 0) {
                allStr.append("\n");
            }
            allStr.append(text);
        }
        return new MLText(allStr.toString(), blocks);
    }

    private MLText createText(RemoteOcrDocumentResponse docResponse, float scale) {
        List<MLText.Block> blocks = new ArrayList<>();
        // construct block from cloud response
        List<Document> docs = docResponse.getDocs();
        // A null or empty document list gives an empty MLText rather than a failure.
        if (docs == null || docs.size() == 0 ) {
            return new MLText();
        }

        // Regions of all documents are flattened in order, and each region becomes one block.
        List<Region> regionList = new ArrayList<>();
        for (Document document : docs) {
            regionList.addAll(document.getRegions());
        }
        for (int m = 0; m < regionList.size(); m++) {
            MLText.Block detBlock = cloudBlockToHmsBlock(regionList.get(m),scale);
            blocks.add(detBlock);
        }
        // The full text comes from the first document only, while the blocks come from the regions
        // of every document.
        return new MLText(docs.get(0).getDoc(), blocks);
    }

    /**
     * Builds a block from a region: each line of each section becomes a TextLine, the line texts
     * are joined with "\n" and their languages are merged.
     */
    private MLText.Block cloudBlockToHmsBlock(Region region,float scale) {
        MLText.TextLine element;
        List<MLText.TextLine> textLines = new ArrayList<>();
        StringBuffer stringText = new StringBuffer();
        List<TextLanguage> languages = new ArrayList<>();
        // Null sections or null lines are skipped, which can yield a block with empty text and no
        // lines.
        if (null != region.getSections()) {
            for (Section section : region.getSections()) {
                if (null != section.getLines()) {
                    for (Line line : section.getLines()) {
                        element = cloudLineToLine(line,scale);
                        if (stringText.length() != 0) {
                            stringText.append("\n");
                        }
                        stringText.append(element.getStringValue());
                        textLines.add(element);
                        if (element.getLanguageList() != null) {
                            // Removing before adding keeps each language once (by equals) and
                            // moves a repeat to the end. Lines with [en], [zh], [en] give [zh,
                            // en].
                            languages.removeAll(element.getLanguageList());
                            languages.addAll(element.getLanguageList());
                        }
                    }
                }
            }
        }
        Point[] cornerPoints = boundingPloyToPoints(region.getCoords(),scale);
        // The block box and corners come from the region's own coords, not from the union of its
        // lines. The confidence is turned into a float via its string form.
        return new MLText.Block( stringText.toString(), createBoundingBox(region.getCoords(),scale), languages, textLines, cornerPoints, Float.parseFloat(String.valueOf(region.getConfidence())));
    }

    /**
     * Builds a TextLine from its terms: word texts are concatenated, spaces are inserted according
     * to char break types and term languages are merged as for blocks.
     */
    private MLText.TextLine cloudLineToLine(Line line,float scale) {
        List<MLText.Word> components = new ArrayList<>();
        StringBuffer stringText = new StringBuffer();
        List<TextLanguage> languages = new ArrayList<>();
        if (null != line.getTerms()) {
            for (Term term : line.getTerms()) {
                MLText.Word element = cloudWordToElement(term,scale);
                stringText.append(element.getStringValue());
                // A space follows a term only when its last char has breakType "SPACE". "Hello"
                // ending in SPACE then "world" gives "Hello world"; otherwise it gives
                // "Helloworld". Terms with no chars add no space.
                if (term.getChars() != null && term.getChars().size() > 0
                        && "SPACE".equals(term.getChars().get(term.getChars().size() - 1).getBreakType())) {
                    stringText.append(" ");
                }
                components.add(element);
                if (element.getLanguageList() != null) {
                    languages.removeAll(element.getLanguageList());
                    languages.addAll(element.getLanguageList());
                }
            }
        }
        Point[] cornerPoints = boundingPloyToPoints(line.getCoords(),scale);
        return new MLText.TextLine(stringText.toString(), createBoundingBox(line.getCoords(),scale), languages, components,cornerPoints, Float.parseFloat(String.valueOf(line.getConfidence())));
    }

    private MLText.Word cloudWordToElement(Term term, float scale) {
        StringBuffer stringText = new StringBuffer();
        List<TextLanguage> language = propertyToLanguages(term.getLanguages());
        if (null != term.getChars()) {
            for (Char singleChar : term.getChars()) {
                // The word text is the char values concatenated in order; break types play no part
                // here.
                stringText.append(singleChar.getValue());
            }
        }
        Point[] cornerPoints = boundingPloyToPoints(term.getCoords(),scale);
        return new MLText.Word(stringText.toString(), createBoundingBox(term.getCoords(),scale), language,cornerPoints, (float) term.getConfidence());
    }

    /**
     * Returns the axis-aligned box from the min and max of x and y, each scaled and rounded.
     * Coords (10,20), (50,25), (45,40) at scale 2 give Rect(20,40,100,80). A null or empty list
     * gives null.
     */
    public static Rect createBoundingBoxFromCoords(List<Coord> coords, float scale) {
        if (null == coords || coords.size() <= 0) {
            return null;
        }
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int c = 0; c < coords.size(); c++) {
            Coord coord = coords.get(c);
            left = Math.min(coord.getX(), left);
            top = Math.min(coord.getY(), top);
            right = Math.max(coord.getX(), right);
            bottom = Math.max(coord.getY(), bottom);
        }
        return new Rect(Math.round(left * scale), Math.round(top * scale), Math.round(right * scale), Math.round(bottom * scale));
    }

    /**
     * Corner points are scaled and truncated by an int cast rather than rounded, so they can sit
     * one pixel off the box edges. x 11 at scale 1.5 gives point 16, but box edge 17.
     */
    public Point[] boundingPloyToPointsFromCoords(List<Coord> coords, float scale) {
        if (coords == null || coords.size() <= 0) {
            return new Point[0];
        }
        Point[] points = new Point[coords.size()];
        for (int i = 0; i < coords.size(); i++) {
            Coord coord = coords.get(i);
            points[i] = new Point((int) (coord.getX() * scale), (int) (coord.getY() * scale));
        }
        return points;
    }
    /**
     * Same min/max box as createBoundingBoxFromCoords, used for regions, lines and terms of the
     * document tree.
     */
    public static Rect createBoundingBox(List<Coord> coords, float scale) {
        if (null == coords || coords.isEmpty()) {
            return null;
        }
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int c = 0; c < coords.size(); c++) {
            Coord coord = coords.get(c);
            left = Math.min(coord.getX(), left);
            top = Math.min(coord.getY(), top);
            right = Math.max(coord.getX(), right);
            bottom = Math.max(coord.getY(), bottom);
        }
        return new Rect(Math.round(left * scale), Math.round(top * scale), Math.round(right * scale), Math.round(bottom * scale));
    }

    /**
     * Same truncating point conversion, used for the document tree; a null or empty list gives an
     * empty array.
     */
    public Point[] boundingPloyToPoints(List<Coord> coords, float scale) {
        if (null == coords || coords.isEmpty()) {
            return new Point[0];
        }
        Point[] points = new Point[coords.size()];
        for (int i = 0; i < coords.size(); i++) {
            Coord cord = coords.get(i);
            points[i] = new Point((int) (cord.getX() * scale), (int) (cord.getY() * scale));
        }
        return points;
    }

    /**
     * Gives one entry per Language, so the output size equals the input size. An empty language
     * string becomes a null entry rather than being dropped, and a null or empty input gives an
     * empty list.
     */
    public static List<TextLanguage> propertyToLanguages(List<Language> properties) {
        List<TextLanguage> languageList = new ArrayList<>();
        if (null != properties && !properties.isEmpty()) {
            for (Language textProperty : properties) {
                String language = textProperty.getLanguage();
                languageList.add(language.isEmpty() ? null : new TextLanguage(language));
            }
        }
        return languageList;
    }
}
