package smoi.ramm.storage.utility;

import java.io.Serializable;

/**
 * This class is to store cache sizes.
 */
public class CacheHoldingObject implements Serializable
{
	/**
	 * Serializable so it can be passed in a Bundle or Intent extra.
	 */
	private float cacheSize;

	public CacheHoldingObject(float cacheSize) {
		super();
		this.cacheSize = cacheSize;
	}

	public float getCacheSize() {
		return cacheSize;
	}

}
