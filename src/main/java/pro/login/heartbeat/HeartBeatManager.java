/*
 * Runs a heartbeat on a single-thread scheduler, first after 30 seconds and then 30 seconds after
 * each run ends. Each run stops early if the stored token is blank. Otherwise it sends the user
 * id, the current UTC time and the token as XML, then pulls out the message code. A failing code
 * is logged and the password dialog is shown on the Swing thread before the admin code is passed
 * on. A static flag refuses a second start, and stopping swaps in a fresh scheduler so heartbeats
 * can start again.
 */
package pro.login.heartbeat;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.login.adminmessage.AdminMessageHandler;
import pro.login.login.Login;
import pro.login.webservice.WebServiceClient;
import pro.login.webservice.XML;

public class HeartBeatManager {

	private static Logger log = LoggerFactory.getLogger(HeartBeatManager.class);

	private static ScheduledExecutorService execService = Executors.newSingleThreadScheduledExecutor();

	private static boolean haveStartedHeartbeats = false;

	public static void authentication(String code) throws InterruptedException, InvocationTargetException {

		if (!HeartBeatCodes.isSuccessfulHeartbeat(code)) {
			log.error(HeartBeatCodes.getDescriptionForheartbeatCode(code));
			// invokeAndWait blocks this scheduler thread until the modal dialog closes, so no
			// further heartbeat runs while the user is being asked; it would throw if called from
			// the event thread itself.
			SwingUtilities.invokeAndWait(Sessionhandler::sessionauth);
		}
	}

	public static final void startHeartBeats() {

		if (!haveStartedHeartbeats) {
			Runnable heartBeatRunnable = () -> {
				WebServiceClient wsclient = new WebServiceClient();
				XML xml = XML.INSTANCE;
				AdminMessageHandler admnhandler = new AdminMessageHandler();

				try {
					String token = xml.gettoken();
					if (StringUtils.isBlank(token))
						return;

					log.info("Sending heartbeat request");
					String heartbeatrequest;
					String heartresp;
					String msgcode;
					String admincode;
					Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					String utctime = sdf.format(cal.getTime());

					heartbeatrequest = xml.heartbeattoxml(Login.getuserid(), utctime, token);
					heartresp = wsclient.getheartbeatreq(heartbeatrequest);
					msgcode = xml.heartbeatgetfromxml(heartresp);
					admincode = xml.getadmincode();

					// A blank code ends this run without forwarding the admin code.
					if (StringUtils.isBlank(msgcode))
						return;
					authentication(msgcode.trim());

					admnhandler.sendadmincode(admincode);

				} catch (Exception e) {
					log.error("Unable to update heartbeat", e);
				}
			};
			execService.scheduleWithFixedDelay(heartBeatRunnable, 30, 30, TimeUnit.SECONDS);
			haveStartedHeartbeats = true;
		} else
			log.warn("Heartbeating has already started");
	}

	public static final void stopHeartBeats() {
		execService.shutdownNow();
		execService = Executors.newSingleThreadScheduledExecutor();
		haveStartedHeartbeats = false;
	}

}
