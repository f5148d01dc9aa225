/*
 * Tests the OnesignalPush component and its push handling under Robolectric, against a loopback
 * HTTP server that serves an 8x8 PNG icon and records each request under /notifications/. Some
 * tests start the example screen and read its logged events back through ScreenEvents. Others
 * drive the pieces directly: handle runs the notification service's work and returns the newest
 * posted notification, and click builds a tap intent. The checks cover the launch click, the
 * permission request, external id completion, the shown notification's channel, texts, icons and
 * click data, URL clicks, clicks with no running component, and the click report.
 */
package com.dravotro.onesignalpush;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import appinventor.ai_demo.PushDemo.Screen1;
import appinventor.ai_demo.PushDemo.ScreenEvents;

import com.dravotro.onesignalpush.repack.ClickReportTask;
import com.onesignal.GcmBroadcastReceiver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnesignalPushTest {
  /**
   * The push payload most tests use; the events carry its a object, {"k":"v"}, as their data.
   */
  private static final String CUSTOM = "{\"i\":\"abc\",\"a\":{\"k\":\"v\"}}";

  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Copy-on-write, because the server's handler thread adds entries while the test thread reads
   * the list.
   */
  private final List<String> requests = new CopyOnWriteArrayList<>();
  private HttpServer server;
  private String serverUrl;

  @Before
  public void startServer() throws IOException {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
    // Port 0 lets the system pick a free port, and serverUrl reads the chosen port back once the
    // server has started.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/icon.png", exchange -> answer(exchange, png.toByteArray()));
    server.createContext("/notifications/", exchange -> {
      // Each request is recorded as method, URI and body text in one string, which
      // theClickReportPutsTheStoredIds compares as a whole.
      requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
          + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
      answer(exchange, "{\"success\":true}".getBytes(UTF_8));
    });
    server.start();
    serverUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
  }

  private static void answer(HttpExchange exchange, byte[] body) throws IOException {
    // The declared length is the exact body size, so the client reads a fixed-length response.
    exchange.sendResponseHeaders(200, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  @After
  public void stopServer() {
    // A delay of 0 stops the server at once instead of waiting for open exchanges.
    server.stop(0);
  }

  private static Screen1 startScreen() {
    return Robolectric.buildActivity(Screen1.class).setup().get();
  }

  /**
   * Minimal push extras: title and alert become the notification's title and text, as the display
   * test checks.
   */
  private static Bundle push(String custom) {
    Bundle extras = new Bundle();
    extras.putString("title", "Hello");
    extras.putString("alert", "World");
    extras.putString("custom", custom);
    return extras;
  }

  /** Runs NotificationService's work on the intent that NotificationReceiver enqueues, as JobScheduler would. */
  private Notification handle(Bundle extras) {
    NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
    // The work runs directly here instead of through a scheduled job, so the posted notification
    // can be read right after it.
    service.onHandleWork(new Intent(app, NotificationService.class).putExtras(extras));
    List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    // The newest notification is the last one the shadow manager recorded; an empty list would
    // make this throw.
    return posted.get(posted.size() - 1);
  }

  private Intent click(String custom) {
    // The local id is fixed at 5 so that the no-running-component test can expect 5 in its event.
    return new Intent(app, NotificationClickHandler.class).putExtra("local_id", 5).putExtra("custom", custom);
  }

  @Test
  public void creatingTheComponentDisablesTheUnusedReceiverAndReportsTheLaunchingClick() {
    Intent launch = new Intent(app, Screen1.class).putExtra("onesignal_nid", 7).putExtra("data", "{\"k\":\"v\"}");
    // The onesignal_nid and data extras model a tap that launched the app; creating the component
    // must turn them into a single NotificationOpened event with id 7.
    Robolectric.buildActivity(Screen1.class, launch).setup();
    PackageManager packageManager = app.getPackageManager();
    // GcmBroadcastReceiver must end up disabled while NotificationReceiver keeps its default
    // state, so only NotificationReceiver stays able to take pushes.
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        packageManager.getComponentEnabledSetting(new ComponentName(app, GcmBroadcastReceiver.class)));
    assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
        packageManager.getComponentEnabledSetting(new ComponentName(app, NotificationReceiver.class)));
    assertEquals(Collections.singletonList("OnesignalPush.NotificationOpened [7, {\"k\":\"v\"}]"),
        ScreenEvents.received());
  }

  @Test
  public void askPermissionAsksForPostNotifications() {
    Screen1 screen = startScreen();
    screen.OnesignalPush1.AskPermission();
    assertArrayEquals(new String[] {"android.permission.POST_NOTIFICATIONS"},
        shadowOf(screen).getLastRequestedPermission().requestedPermissions);
  }

  @Test
  public void setExternalIdRaisesOnCompleteWithTheResult() {
    startScreen().OnesignalPush1.SetExternalId("user-42");
    assertEquals(Collections.singletonList("OnesignalPush.OnComplete [{\"push\":{\"success\":true}}]"),
        ScreenEvents.received());
  }

  @Test
  public void aPushIsEnqueuedShownAndRaisedOnTheScreen() {
    startScreen();
    Bundle extras = push(CUSTOM);
    // pri 10, vis 1 and the two icon URLs drive the high-importance channel, public visibility,
    // large icon and big picture asserted below.
    extras.putString("pri", "10");
    extras.putString("vis", "1");
    extras.putString("licon", serverUrl + "/icon.png");
    extras.putString("bicon", serverUrl + "/icon.png");
    // The RECEIVE broadcast goes through the registered receiver, and idling the main looper
    // delivers it before the job is checked.
    app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras));
    shadowOf(Looper.getMainLooper()).idle();
    // The receiver must schedule NotificationService as the pending job with id 123.
    assertEquals(NotificationService.class.getName(),
        app.getSystemService(JobScheduler.class).getPendingJob(123).getService().getClassName());

    Notification notification = handle(extras);
    // Channel importance follows pri: 10 here gives IMPORTANCE_HIGH, while the next test, which
    // sets no pri, gets IMPORTANCE_DEFAULT.
    assertEquals(NotificationManager.IMPORTANCE_HIGH,
        app.getSystemService(NotificationManager.class).getNotificationChannel("onesignal_fix").getImportance());
    assertEquals("onesignal_fix", notification.getChannelId());
    assertEquals("Hello", shadowOf(notification).getContentTitle().toString());
    assertEquals("World", shadowOf(notification).getContentText().toString());
    assertTrue(notification.getSmallIcon().getResId() != 0);
    assertNotNull(notification.getLargeIcon());
    assertNotNull(shadowOf(notification).getBigPicture());
    assertEquals(Notification.VISIBILITY_PUBLIC, notification.visibility);
    Intent clickIntent = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(NotificationClickHandler.class.getName(), clickIntent.getComponent().getClassName());
    assertEquals(CUSTOM, clickIntent.getStringExtra("custom"));
    // The local id is chosen when the notification is shown, so it is read from the click intent
    // instead of being fixed, and the event must carry that same id.
    int localId = clickIntent.getIntExtra("local_id", -1);
    assertEquals(Collections.singletonList("OnesignalPush.NotificationReceived [" + localId + ", {\"k\":\"v\"}]"),
        ScreenEvents.received());
  }

  @Test
  public void aPushWithoutPriorityOrAWorkingImageIsStillShown() {
    Bundle extras = push(CUSTOM);
    // No context serves this path, so the server answers 404; the notification must still be
    // shown, only without a large icon.
    extras.putString("licon", serverUrl + "/missing.png");
    Notification notification = handle(extras);
    assertEquals(NotificationManager.IMPORTANCE_DEFAULT,
        app.getSystemService(NotificationManager.class).getNotificationChannel("onesignal_fix").getImportance());
    assertEquals("Hello", shadowOf(notification).getContentTitle().toString());
    assertNull(notification.getLargeIcon());
  }

  @Test
  public void pushesOverTimeEachKeepTheirOwnNotificationAndClickData() {
    // Fifty pushes with distinct i values: the set of custom extras must keep all 50, so no later
    // push may replace an earlier notification or its click data.
    for (int i = 0; i < 50; i++) {
      handle(push("{\"i\":\"" + i + "\"}"));
    }
    Set<String> shown = new HashSet<>();
    for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
      shown.add(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("custom"));
    }
    assertEquals(50, shown.size());
  }

  @Test
  public void aClickRaisesNotificationOpenedOnTheRunningScreen() {
    startScreen();
    Intent clickIntent = shadowOf(handle(push(CUSTOM)).contentIntent).getSavedIntent();
    NotificationClickHandler handler =
        Robolectric.buildActivity(NotificationClickHandler.class, clickIntent).setup().get();
    int localId = clickIntent.getIntExtra("local_id", -1);
    assertEquals("OnesignalPush.NotificationOpened [" + localId + ", {\"k\":\"v\"}]",
        ScreenEvents.received().get(1));
    // The handler must finish itself after passing the tap on.
    assertTrue(handler.isFinishing());
  }

  @Test
  public void aClickWithAUrlOpensTheUrlInstead() {
    startScreen();
    Robolectric.buildActivity(NotificationClickHandler.class,
        click("{\"i\":\"abc\",\"u\":\"https://example.org/x\"}")).setup();
    // A u field in custom makes the handler start ACTION_VIEW for that URL, and no
    // NotificationOpened reaches the screen.
    Intent view = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("https://example.org/x"), view.getData());
    assertTrue(ScreenEvents.received().isEmpty());
  }

  @Test
  public void aClickWithNoRunningComponentLaunchesTheAppWhoseScreenRaisesIt() {
    // Clearing the static instance models a tap while no screen holds a component, which makes the
    // handler launch Screen1.
    OnesignalPush.instance = null;
    Robolectric.buildActivity(NotificationClickHandler.class, click(CUSTOM)).setup();
    Intent launch = shadowOf(app).getNextStartedActivity();
    assertEquals(Screen1.class.getName(), launch.getComponent().getClassName());

    // The launch intent then reaches a fresh screen through onNewIntent, and the event must carry
    // local id 5 from click and the a data from CUSTOM.
    Robolectric.buildActivity(Screen1.class).setup().newIntent(launch);
    assertEquals(Collections.singletonList("OnesignalPush.NotificationOpened [5, {\"k\":\"v\"}]"),
        ScreenEvents.received());
  }

  @Test
  public void theClickReportPutsTheStoredIds() {
    // The report must read the app and player ids from the OneSignal preferences under GT_APP_ID
    // and GT_PLAYER_ID.
    app.getSharedPreferences("OneSignal", 0).edit()
        .putString("GT_APP_ID", "app-1").putString("GT_PLAYER_ID", "player-2").commit();
    // run is called on the test thread, and the server records the request before it answers, so
    // the list is complete when run returns.
    new ClickReportTask(app, serverUrl + "/notifications/abc").run();
    assertEquals(Collections.singletonList(
        "PUT /notifications/abc {\"app_id\":\"app-1\",\"player_id\":\"player-2\",\"opened\":true,\"device_type\":1}"),
        requests);
  }
}
