package uk.co.mivotor.utils.licencing;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's licence settings: its key string and the keys that are blocked.
 */
public class LicenceProductConfig {

	private final String productKey;
	private final List<String> crackedKeys = new ArrayList<>();

	public LicenceProductConfig(final String productKey) {
		this.productKey = productKey;
	}

	protected final void addCrackedKey(final String key) {
		crackedKeys.add(key);
	}
}
