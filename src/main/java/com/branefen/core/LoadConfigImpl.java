/*
 * Loads the game's properties from assets into SDKInstace.sEntity, so SDKInstace.Context must be
 * set first. If the file can't be opened, the error is printed and the properties stay empty, so
 * each lookup falls to its missing-key path.
 */
package com.branefen.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 加载游戏配置(assets/GAMESDK/Config.properties)
 */
public class LoadConfigImpl {

	public static void Init() {
		Properties config = new Properties();
		try {
			InputStream is = SDKInstace.Context.getAssets().open("GAMESDK/Config.properties");
			config.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SDKInstace.sEntity.AppID = ParseInt.ConvertInt(config.getProperty("AppID"), 0);
		SDKInstace.sEntity.AppKey = config.getProperty("AppKey", "");
		SDKInstace.sEntity.AppSourceID = ParseInt.ConvertInt(config.getProperty("AppSourceID"), 0);
		SDKInstace.sEntity.AppUserID = ParseInt.ConvertInt(config.getProperty("AppUserID"), 0);
		// Float.parseFloat throws NumberFormatException on a non-numeric Version; only a missing
		// key falls back to "0".
		SDKInstace.sEntity.Version = Float.parseFloat(config.getProperty("Version", "0"));
	}
}
