/*
 * Runs one SOAP call off the UI thread and reports the result through a GetResponse listener. The
 * constructor captures the endpoint holder, method name and parameter map. setOnResultsListener
 * must be called before execute, because onPostExecute calls the listener without a null check.
 * onPreExecute may show a progress dialog. doInBackground builds the request and stores the reply
 * text and success flag in public fields. onPostExecute closes the dialog, logs the request and
 * passes both values to the listener.
 */
package geso.com.orderdcl.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import geso.com.orderdcl.info.MainInfo;
import geso.com.orderdcl.models.Model;
import geso.com.orderdcl.other.MarshalDouble;

import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
	
	String NAMESPACE = "http://tempuri.org/";
	Map<String, Object> inputData;
	String inputDataLog = "";
	Context context;
	boolean dialogE = true;
	public GetResponse getResponse = null;
	public String resultString = "";
	public boolean success = false;
	String methodName = "";
	String tag = "";
	String inputMess = "";
	/**
	 * Milliseconds; 0 selects the 180000 default in doInBackground, so set this before execute.
	 */
	public int timeout = 0;

	MainInfo info;

	public MyAsyncTask(MainInfo info, Map<String, Object> inputData,
			String methodName, boolean dialog, Context context) {
		this.info = info;
		this.dialogE = dialog;
		this.context = context;
		this.methodName = methodName;
		this.inputData = inputData;
	}

	public void setOnResultsListener(final GetResponse getResponse) {
		this.getResponse = getResponse;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (dialogE == true) {
			Model.showDialog(this.context, "Đang xử lý", "Vui lòng đợi...", true);
		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		SoapSerializationEnvelope sse = new SoapSerializationEnvelope(110);
		sse.addMapping(NAMESPACE, methodName, MyAsyncTask.class);
		sse.dotNet = true;
		sse.headerOut = new Element[1];
		sse.headerOut[0] = Model.buildAuthHeader();
		HttpTransportSE androidHttpTransport;
		// For example, timeout 0 gives a 180000 ms (three-minute) transport, while timeout 30000
		// gives 30000 ms.
		if (timeout == 0) {
			androidHttpTransport = new HttpTransportSE(info.url, 180000);
		} else {
			androidHttpTransport = new HttpTransportSE(info.url, timeout);
		}

		androidHttpTransport.debug = true;

		MarshalDouble md = new MarshalDouble();
		md.register(sse);
		SoapObject client;
		try {
			client = new SoapObject(NAMESPACE, methodName);

			// Fall back to an empty token when Firebase is unavailable
			try {
				FirebaseApp.initializeApp(this.context);
				String token = FirebaseInstanceId.getInstance().getToken();
				// The token goes in first, so it precedes imei and the map entries in the request
				// body.
				client.addProperty("token", token);
			} catch (Exception e) {
				client.addProperty("token", "");
			}

			// imei is added only when the map does not already supply one, which avoids sending
			// the property twice; with a null map the request carries only the token.
			if (inputData != null) {
				if (!inputData.containsKey("imei")) {
					client.addProperty("imei",
							Model.getIMEI(this.context));
				}
			}
			if (inputData != null) {
				// Properties follow the map's iteration order, so the order of the request
				// parameters depends on the Map implementation the caller passes.
				for (Map.Entry<String, Object> entry : inputData.entrySet()) {
					String key = entry.getKey();
					client.addProperty(key, entry.getValue());
				}
			}

			// Captured before the call so onPostExecute can log the request even when the call
			// fails; an exception thrown earlier leaves it empty.
			inputDataLog = client.toString();

			sse.setOutputSoapObject(client);
			sse.bodyOut = client;
			androidHttpTransport.call(NAMESPACE + methodName, sse);
			// A reply that is not a SoapPrimitive throws ClassCastException here, which ends in
			// the catch block with success false.
			SoapPrimitive soap = (SoapPrimitive) sse.getResponse();
			String kq = soap.toString();
			Log.d(tag, inputMess + ": jsonString = " + kq);

			resultString = soap.toString();
			success = true;

		} catch (Exception e) {
			success = false;
			e.printStackTrace();
			// On failure resultString holds this message rather than service data, so listeners
			// must check success before parsing it.
			resultString = "Exception Message = " + e.getMessage();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);

		// Called even when dialogE was false and no dialog was shown.
		Model.closeDialog();

		// tag and inputMess are never assigned in this class, so both log calls use empty values
		// unless code elsewhere sets them.
		Log.d(tag, inputMess + ": client(" + methodName + ") = ("
				+ inputDataLog + ")");

		getResponse.getData(resultString, success);
	}
}
