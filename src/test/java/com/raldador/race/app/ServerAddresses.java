package com.raldador.race.app;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Moves the game server's addresses (string resources on 127.0.0.1:18480) to a free port of the
 * tests' own, so that the tests pass while the start command's stand-in holds 18480. Until port()
 * is first called (RaceTestHost.start, the tests that start the stand-in) they stay as written, as
 * the start command needs; robolectric.properties sets this shadow for all.
 */
@Implements(Resources.class)
public class ServerAddresses extends ShadowResources {
	private static int port;

	@RealObject
	private Resources real;

	/** The tests' own port for the stand-in. */
	public static synchronized int port() {
		if (port == 0) {
			try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
				port = free.getLocalPort();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return port;
	}

	@Implementation
	protected CharSequence getText(int id) {
		CharSequence text = reflector(Texts.class, real).getText(id);
		return port == 0 || !text.toString().contains("127.0.0.1:18480") ? text
				: text.toString().replace("127.0.0.1:18480", "127.0.0.1:" + port);
	}

	@ForType(Resources.class)
	interface Texts {
		@Direct
		CharSequence getText(int id);
	}
}
