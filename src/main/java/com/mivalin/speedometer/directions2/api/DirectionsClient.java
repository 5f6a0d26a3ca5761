/*
 * Holds one process-wide Retrofit instance, built lazily with a Gson converter against a base URL
 * fixed when the class loads.
 */
package com.mivalin.speedometer.directions2.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DirectionsClient
{

	public DirectionsClient()
	{
	}

	public static final class Companion
	{
		private Companion()
		{
		}

		public final String getBaseUrl()
		{
			return baseUrl;
		}

		public final void setRetrofit(Retrofit retrofit)
		{
			DirectionsClient.retrofit = retrofit;
		}

		public final Retrofit getRetrofit()
		{
			return DirectionsClient.retrofit;
		}

		// Builds the Retrofit instance lazily on first use
		public final Retrofit getOrCreateRetrofit()
		{
			// A Retrofit instance stored earlier through setRetrofit is kept, so it wins over
			// building a new one.
			if (this.getRetrofit() == null)
			{
				this.setRetrofit((new Retrofit.Builder()).baseUrl(this.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).build());
			}

			return this.getRetrofit();
		}
	}

	private static Retrofit retrofit;
	/**
	 * Read once from the services.host system property; the trailing slash lets the json path of
	 * fetchDirections resolve to .../directions/json.
	 */
	private static String baseUrl = System.getProperty("services.host", "https://maps.googleapis.com") + "/maps/api/directions/";
	public static final DirectionsClient.Companion Companion = new DirectionsClient.Companion();

}
