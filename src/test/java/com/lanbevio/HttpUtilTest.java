/*
 * Checks three HttpUtil network calls against the service: a form post, a file upload and an image
 * download, each with one success and the value that signals failure. Successful replies come back
 * as the service's full XML string envelope.
 */
package com.lanbevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanbevio.net.HttpUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HttpUtilTest extends ServiceTest {
	private static final String PATH = "http://service.example/ServiceAPI/HostServiceT.asmx/";

	@Test
	public void postsTheFormAndReturnsTheReplyOrEmptyOnFailure() {
		// Echo answers U_ID and Reason joined by "|", showing the reason arrives intact despite
		// its space, ampersand and Chinese character; an unknown method or another port gives "".
		stub.string("Echo", request -> request.form.get("U_ID") + "|" + request.form.get("Reason"));
		assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">5|a b&c 教</string>",
				HttpUtil.userReport(PATH + "Echo", "5", "6", "a b&c 教", "x"));
		assertEquals("", HttpUtil.userReport(PATH + "NoSuchMethod", "5", "6", "r", "x"));
		assertEquals("", HttpUtil.userReport("http://service.example:81/x.asmx/Echo", "5", "6", "r", "x"));
	}

	@Test
	public void uploadsTheFileAsTheBodyAndGivesZeroOnFailure() throws Exception {
		File file = File.createTempFile("upload", ".jpg");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		// Size answers the id query parameter and the body length, so a three-byte file gives
		// "7:3"; failure returns "0".
		stub.string("Size", request -> request.get("id") + ":" + request.body.length);
		assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?><string xmlns=\"http://tempuri.org/\">7:3</string>",
				HttpUtil.uploadFile(file, PATH + "Size?id=7"));
		assertEquals("0", HttpUtil.uploadFile(file, PATH + "NoSuchMethod"));
		assertEquals("0", HttpUtil.uploadFile(file, "http://service.example:81/x.asmx/Size"));
	}

	@Test
	public void downloadsAPictureOnlyWhenItIsThere() throws Exception {
		File file = new File(Files.createTempDirectory("img").toFile(), "a.png");
		// A found picture returns "1" and is written byte for byte; a missing one returns "0" and
		// leaves no file behind.
		assertEquals("1", HttpUtil.getImageFromNet("http://img.example/img/photo1.png", file));
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/img/photo1.png").toPath()), Files.readAllBytes(file.toPath()));
		File missing = new File(file.getParent(), "b.png");
		assertEquals("0", HttpUtil.getImageFromNet("http://img.example/img/none.png", missing));
		assertFalse(missing.exists());
	}
}
