/*
 * Verifies a jar while reading every entry outside META-INF and returns the hex encoding of each
 * distinct certificate in their signers' chains, in first-seen order. Entries usually repeat the
 * same signer, so the set keeps one string per certificate, while a chain of two certificates
 * yields two strings.
 */
package com.fenberix.video.sdk.interfaces.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 读取jar包的签名证书, 每个证书一个十六进制字符串; 没有签名的jar返回空列表
 */
public class SignatureReader {

	public static List<String> readSignature(File file) {
		Set<String> signatures = new LinkedHashSet<String>();
		try (JarFile jar = new JarFile(file, true)) {
			byte[] buffer = new byte[8192];
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				// META-INF holds the signature files, which are not signed themselves.
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				// 证书只有在读完条目后才能取得
				try (InputStream in = jar.getInputStream(entry)) {
					while (in.read(buffer) != -1) {
					}
				}
				CodeSigner[] signers = entry.getCodeSigners();
				if (signers != null) {
					for (CodeSigner signer : signers) {
						for (Certificate certificate : signer.getSignerCertPath().getCertificates()) {
							signatures.add(toHex(certificate.getEncoded()));
						}
					}
				}
			}
		} catch (IOException | SecurityException | CertificateEncodingException e) {
			// Any read, verification or encoding error yields an empty list, even if some
			// certificates were already found.
			signatures.clear();
		}
		return new ArrayList<String>(signatures);
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Masking keeps negative bytes positive, so -1 becomes ff and 10 becomes 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
