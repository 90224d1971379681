/*
 * Tests ArchivesClient against ServiceStandIn. Archive content never travels inside the JSON: the
 * client writes it to a file and sends that file's URI and SHA-256. The service answers open and
 * update the same way, and serviceFile imitates that. The tests check request fields, how replies
 * map to summaries, details and conflicts, and which inputs fail with 7001 or 7005.
 */
package com.huawei.hms.jos.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.huawei.hms.jos.games.archive.ArchiveConstants;
import com.huawei.hms.jos.games.archive.ArchiveDetails;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.archive.ArchiveSummaryUpdate;
import com.huawei.hms.jos.games.archive.OperationResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Reply;

@RunWith(RobolectricTestRunner.class)
public class ArchivesTest extends GamesTestSupport {
    /**
     * One summary as the service sends it. archiveId comes back from getId, uniqueName from
     * getFileName and description from getDescInfo.
     */
    private static final String SUMMARY = "{\"archiveId\":\"id1\",\"uniqueName\":\"u1\",\"description\":\"castle\",\"progressValue\":30}";

    /**
     * Gives the digest as 64 upper-case hex digits. Signum 1 keeps the BigInteger positive, and
     * %064X pads leading zero bytes. A digest starting with 0x00 therefore still gives 64
     * characters and compares as a string with the client's digest.
     */
    private static String sha256(byte[] bytes) throws Exception {
        return String.format("%064X", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)));
    }

    /**
     * Reads the file behind a file: URI taken from a request or a reply.
     */
    private static byte[] read(String uri) throws Exception {
        return Files.readAllBytes(new File(Uri.parse(uri).getPath()).toPath());
    }

    /**
     * Details built empty and then filled, the way a game sets its content.
     */
    private static ArchiveDetails details(String content) {
        ArchiveDetails details = new ArchiveDetails.Builder().build();
        details.set(content.getBytes(StandardCharsets.UTF_8));
        return details;
    }

    /**
     * Nests SUMMARY and the content string in the archive shape that the client parses from open
     * and update replies.
     */
    private static String archive(String content) {
        return "{\"archiveMetadata\":" + SUMMARY + ",\"archiveContents\":{\"archiveContents\":\"" + content + "\"}}";
    }

    /** The service's answer to open and update: a file it wrote, and that file's digest. */
    private Reply serviceFile(String result) throws Exception {
        // The reply JSON itself is written to this cache file, and the call's answer only points
        // to it along with a digest of its bytes. Each use overwrites the same file.
        File file = new File(activity.getCacheDir(), "opened");
        byte[] bytes = result.getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        return Reply.ok(new JSONObject().put("readArchiveUri", Uri.fromFile(file).toString()).put("sha256", sha256(bytes)).toString());
    }

    private ArchivesClient client() {
        return Games.getArchiveClient(activity, authAccount);
    }

    @Test
    public void addSavesTheContentForTheServiceAndSendsItsDigest() throws Exception {
        ServiceStandIn.setReply("game.addArchive", Reply.ok(SUMMARY));
        // A 2 by 2 cover is enough to check that a non-empty Base64 bitmap goes out in the
        // metadata.
        Bitmap cover = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ArchiveSummaryUpdate update = new ArchiveSummaryUpdate.Builder().setDescInfo("castle").setCurrentProgress(30)
                .setActiveTime(1000).setThumbnail(cover).setThumbnailMimeType("PNG").build();
        ArchiveSummary summary = await(client().addArchive(details("level 3"), update, true));
        assertEquals("id1", summary.getId());
        assertEquals("u1", summary.getFileName());

        JSONObject request = sent("game.addArchive");
        // The content is not sent inline. The request names a file the client wrote, and that file
        // must hold exactly the given bytes and match the digest sent.
        byte[] saved = read(request.getString("readArchiveUri"));
        assertArrayEquals("level 3".getBytes(StandardCharsets.UTF_8), saved);
        assertEquals(sha256(saved), request.getString("sha256"));
        assertTrue(request.getBoolean("supportCache"));
        JSONObject metadata = request.getJSONObject("metadataChange");
        // setDescInfo goes out as description, and setActiveTime goes out as playedTimeMillis.
        assertEquals("castle", metadata.getString("description"));
        assertEquals(1000, metadata.getLong("playedTimeMillis"));
        assertTrue(Base64.decode(metadata.getString("bitmap"), Base64.NO_WRAP).length > 0);
    }

    @Test
    public void updateSendsTheChangesAndReadsTheServiceFile() throws Exception {
        // An update is sent as resolveConflict, and a reply without a conflict carries the stored
        // archive.
        ServiceStandIn.setReply("game.resolveConflict", serviceFile("{\"hasConflict\":false,\"resolvedArchive\":" + archive("level 4") + "}"));
        ArchiveSummaryUpdate update = new ArchiveSummaryUpdate.Builder().setDescInfo("tower").build();
        OperationResult result = await(client().updateArchive("id1", update, details("level 4")));
        JSONObject request = sent("game.resolveConflict");
        assertEquals("id1", request.getString("archiveId"));
        // archiveMetadataChange is a JSON string inside the JSON, so it is parsed a second time.
        assertEquals("tower", new JSONObject(request.getString("archiveMetadataChange")).getString("description"));
        assertEquals(sha256(read(request.getString("readArchiveUri"))), request.getString("sha256"));
        // No conflict means isDifference is false, and the archive's content is read from the
        // service's file.
        assertFalse(result.isDifference());
        assertEquals("id1", result.getArchive().getSummary().getId());
        assertArrayEquals("level 4".getBytes(StandardCharsets.UTF_8), result.getArchive().getDetails().get());
    }

    @Test
    public void updateFailsWhenTheContentCannotBeSaved() throws Exception {
        // A plain file already named archive_tmp in the files directory keeps the client from
        // saving the content, so the update fails with 7001.
        assertTrue(new File(activity.getFilesDir(), "archive_tmp").createNewFile());
        assertFails(7001, client().updateArchive("id1", null, details("level 4")));
    }

    @Test
    public void detailsStartEmptyAndUpdateCopiesTheGivenPart() throws Exception {
        ArchiveDetails details = new ArchiveDetails.Builder().build();
        assertEquals(0, details.get().length);
        details.set("abcdef".getBytes(StandardCharsets.UTF_8));
        // update copies 2 bytes from offset 1 of xyz, that is yz, over offset 1 of abcdef, which
        // gives ayzdef; the call reports true.
        assertTrue(details.update(1, "xyz".getBytes(StandardCharsets.UTF_8), 1, 2));
        assertArrayEquals("ayzdef".getBytes(StandardCharsets.UTF_8), details.get());
    }

    @Test
    public void openWithAndWithoutConflict() throws Exception {
        ServiceStandIn.setReply("game.openArchive", serviceFile("{\"hasConflict\":false,\"resolvedArchive\":" + archive("a") + "}"));
        OperationResult opened = await(client().loadArchiveDetails("id1", ArchiveConstants.STRATEGY_LAST_UPDATE));
        // STRATEGY_LAST_UPDATE reaches the service as conflictPolicy 2.
        assertEquals(2, sent("game.openArchive").getInt("conflictPolicy"));
        assertEquals("castle", opened.getArchive().getSummary().getDescInfo());

        ServiceStandIn.setReply("game.openArchive", serviceFile("{\"hasConflict\":true,\"conflictArchive\":" + archive("server")
                + ",\"openedArchive\":" + archive("local") + "}"));
        // Opening by summary sends conflictPolicy -1, and the conflict reply is split into two
        // archives.
        OperationResult conflict = await(client().loadArchiveDetails(new ArchiveSummary(SUMMARY)));
        assertEquals(-1, sent("game.openArchive").getInt("conflictPolicy"));
        assertTrue(conflict.isDifference());
        // conflictArchive becomes the server archive, and openedArchive becomes the recent one.
        assertArrayEquals("server".getBytes(StandardCharsets.UTF_8), conflict.getDifference().getServerArchive().getDetails().get());
        assertArrayEquals("local".getBytes(StandardCharsets.UTF_8), conflict.getDifference().getRecentArchive().getDetails().get());
    }

    @Test
    public void removeAndList() throws Exception {
        ServiceStandIn.setReply("game.deleteArchive", Reply.ok("id1"));
        ServiceStandIn.setReply("game.loadArchiveMetadataList", Reply.ok("[" + SUMMARY + ",{\"archiveId\":\"id2\"}]"));
        // Deletion sends the summary's uniqueName, and its archiveId as fileId. The task gives
        // back the service's reply.
        assertEquals("id1", await(client().removeArchive(new ArchiveSummary(SUMMARY))));
        assertEquals("u1", sent("game.deleteArchive").getString("uniqueName"));
        assertEquals("id1", sent("game.deleteArchive").getString("fileId"));
        // A summary with only an archiveId still parses, and passing true is sent as isRealTime.
        assertEquals("id2", await(client().getArchiveSummaryList(true)).get(1).getId());
        assertTrue(sent("game.loadArchiveMetadataList").getBoolean("isRealTime"));
    }

    @Test
    public void sizeLimitsAndMissingLimit() throws Exception {
        ServiceStandIn.setReply("game.getArchiveMaxSize", Reply.ok("{\"maxThumbnailSize\":100,\"maxUploadSize\":200}"));
        // Both limits come from the one getArchiveMaxSize call.
        assertEquals(100, (int) await(client().getLimitThumbnailSize()));
        assertEquals(200, (int) await(client().getLimitDetailsSize()));
        ServiceStandIn.setReply("game.getArchiveMaxSize", Reply.ok("{}"));
        // Without maxUploadSize, the details limit fails with 7001.
        assertFails(7001, client().getLimitDetailsSize());
    }

    @Test
    public void listScreenIntentAndMaxArchiveCheck() throws Exception {
        Intent screen = new Intent("archives");
        ServiceStandIn.setReply("game.getSelectArchiveIntent", Reply.parcelable(screen));
        // The intent from the service is handed back as the same object.
        assertSame(screen, await(client().getShowArchiveListIntent("Saves", true, false, 5)));
        JSONObject request = sent("game.getSelectArchiveIntent");
        assertEquals("Saves", request.getString("title"));
        // The third argument goes out as allowDelete, and the last goes out as maxArchive.
        assertFalse(request.getBoolean("allowDelete"));
        assertEquals(5, request.getInt("maxArchive"));
        // Counts the requests so the next lines can show that the failing call never reached the
        // service.
        int sentBefore = ServiceStandIn.getRequests().size();
        // These arguments, among them a maximum of 0, make the call fail with 7005 before any
        // request is sent.
        assertFails(7005, client().getShowArchiveListIntent("Saves", true, true, 0));
        assertEquals(sentBefore, ServiceStandIn.getRequests().size());
    }

    @Test
    public void parseSummaryAddsPlayerAndGame() throws Exception {
        ServiceStandIn.setReply("game.getCurrentPlayer", Reply.ok("{\"displayName\":\"Ann\"}"));
        ServiceStandIn.setReply("game.getCurrentGameMetadata", Reply.ok("{\"displayName\":\"Game\"}"));
        Bundle bundle = new Bundle();
        bundle.putString(ArchiveConstants.ARCHIVE_SELECT, SUMMARY);
        // parseSummary reads the chosen summary's JSON from the bundle, then fills in the player
        // and the game from the two replies set above.
        ArchiveSummary summary = await(client().parseSummary(bundle));
        assertEquals("id1", summary.getId());
        assertEquals("Ann", summary.getGamePlayer().getDisplayName());
        assertEquals("Game", summary.getGameSummary().getGameName());
    }

    @Test
    public void thumbnail() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The thumbnail arrives as a Base64 PNG in the reply, and the client must decode it into a
        // non-null bitmap.
        ServiceStandIn.setReply("game.getThumbnail", Reply.ok(new JSONObject()
                .put("bitmap", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)).toString()));
        assertNotNull(await(client().getThumbnail("id1")));
        assertEquals("id1", sent("game.getThumbnail").getString("archiveId"));
    }
}
