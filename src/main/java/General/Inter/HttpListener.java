/*
 * Callback contract a request owner implements: it supplies the URL, files to upload, a fixed key
 * and an HttpProcess, and parses JSON, string or SOAP responses into data or package status codes.
 */
package General.Inter;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public interface HttpListener {

	public void setPaintState(int state);

	public HttpProcess getProcess();

	public Map<String, File> getSendFile();

	public String getFixedKey();

	public String getHttpUrl();

	public void parseData(JSONObject jsonObject);

	public void parseData(String respons);

	public void parseData(SoapSerializationEnvelope soap);

	public int parsePackage(JSONObject jsonObject);

	public int parsePackage(String filePath);

	public int parsePackage(SoapSerializationEnvelope soap);

	public boolean isDoSucess(JSONObject jsonObject);
}
