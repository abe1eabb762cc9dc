package com.talbevel.test;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.jce.PKCS7SignedData;

/**
 * Holds values read from the first entry of a PKCS#12 store. Every field stays null until getPFX
 * assigns it.
 */
public class NMGCA {
	private String sex = null;
	private String name = null;
	private String cardID = null;
	private String HKpassport = null;
	private String passport = null;
	private Date statDate;
	private Date endDate;
	private String number = null;
	private String autograph = null;
	private String numberName = null;

	/**
	 * Loads the store with passwd, copies certificate fields, then signs certserial into a Base64
	 * PKCS#7 string in autograph. If any step throws, it returns false, and fields assigned before
	 * it keep their new values and the rest stay as they were.
	 */
	public boolean getPFX(InputStream inStream, char[] passwd, byte[] certserial) {
		KeyStore ks = null;
		try {
			ks = KeyStore.getInstance("PKCS12");
			try {
				ks.load(inStream, passwd);
			} catch (Exception e) {
				System.out.println(e);
			} finally {
				try {
					// Runs whether or not load succeeded, so the caller's stream is always closed
					// here. Close errors are ignored.
					inStream.close();
				} catch (IOException e) {
				}
			}

			String alias = null;
			Enumeration<String> aliases = ks.aliases();
			// Only the first alias is used, in the order the KeyStore enumerates them.
			if (aliases.hasMoreElements()) {
				alias = aliases.nextElement();
			}

			X509Certificate x509cert = (X509Certificate) ks
					.getCertificate(alias);
			// Each of these fields is set only when its extension is present; otherwise it keeps
			// its earlier value. getExtensionValue returns the DER-encoded bytes, whose inner value
			// text() reads.
			if (x509cert.getExtensionValue("1.2.86.11.7.3") != null) {
				passport = text(x509cert.getExtensionValue("1.2.86.11.7.3"));// 获取数字证书中军官证号信息(自定义的数据类型)
			}

			if (x509cert.getExtensionValue("1.2.86.11.7.4") != null) {
				HKpassport = text(x509cert.getExtensionValue("1.2.86.11.7.4"));// 获取数字证书中港澳台通行证号信息(自定义的数据类型)
			}

			if (x509cert.getExtensionValue("1.2.86.11.7.2") != null) {
				cardID = text(x509cert.getExtensionValue("1.2.86.11.7.2"));// 获取数字证书中身份证号信息(自定义的数据类型)
			}
			// 获取数字证书主体信息 CN
			name = x509cert.getSubjectX500Principal().toString();
			// Other subject attributes stay in the string. For example "CN=abc, C=CN" becomes
			// "abc".
			name = name.replace("CN=", "").replace(", C=CN", "");// 去掉主体中的 "CN=" 和 ", C=CN"，只留下名称

			if (x509cert.getExtensionValue("1.2.86.11.7.5") != null) {
				sex = text(x509cert.getExtensionValue("1.2.86.11.7.5"));// 获取数字证书中性别信息(自定义的数据类型)
			}
			
			if (x509cert.getExtensionValue("1.2.86.11.7.6") != null) {
				numberName = text(x509cert.getExtensionValue("1.2.86.11.7.6"));// 获取数字证书中自定义扩展 1.2.86.11.7.6 的信息
			}

			statDate = x509cert.getNotBefore();
			endDate = x509cert.getNotAfter();

			// Lowercase hex without leading zeros, e.g. serial 255 gives "ff".
			number = x509cert.getSerialNumber().toString(16);

			Signature sig = Signature.getInstance("SHA1withRSA");
			// The key is read with the same password as the store.
			PrivateKey priv = (PrivateKey) ks.getKey(alias, passwd);

			sig.initSign(priv);
			sig.update(certserial);

			Certificate cert = ks.getCertificate(alias);
			Certificate[] certChain = { cert };
			// The digest name must agree with the SHA1withRSA signature above, because that
			// signature is embedded in this structure.
			PKCS7SignedData s7d = new PKCS7SignedData(certChain, "SHA1");

			byte[] signdata = sig.sign();

			byte[] p7data = s7d.getEncoded(certserial, signdata);
			// NO_WRAP keeps the Base64 text on one line, with no newlines.
			autograph = new String(Base64.encode(p7data, Base64.NO_WRAP));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The text inside a custom extension's value: an OCTET STRING of GBK bytes, or a string type. */
	public static String text(byte[] extension) throws IOException {
		ASN1Primitive value = JcaX509ExtensionUtils.parseExtensionValue(extension);
		return value instanceof ASN1String ? ((ASN1String) value).getString()
				: new String(ASN1OctetString.getInstance(value).getOctets(), "gbk");
	}

	public String getAutograph() {
		return autograph;
	}

	public void setAutograph(String autograph) {
		this.autograph = autograph;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getHKpassport() {
		return HKpassport;
	}

	public void setHKpassport(String hKpassport) {
		HKpassport = hKpassport;
	}

	public Date getStatDate() {
		return statDate;
	}

	public void setStatDate(Date statDate) {
		this.statDate = statDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getNumberName() {
		return numberName;
	}

	public void setNumberName(String numberName) {
		this.numberName = numberName;
	}
}
