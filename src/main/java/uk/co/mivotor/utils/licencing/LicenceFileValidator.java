package uk.co.mivotor.utils.licencing;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks licence keys for a product. No key is accepted, blocked or not: every status it gives is
 * not valid.
 */
public class LicenceFileValidator {
	private static final Logger logger = LogManager.getLogger(LicenceFileValidator.class);

	private final LicenceFile licenceFile;

	public LicenceFileValidator(final String dataDir, final LicenceProductConfig config) {
		this.licenceFile = new LicenceFile(dataDir);
	}

	/**
	 * Checks the key stored in the data directory.
	 */
	public LicenceStatus getLicenceStatus() {
		return getLicenceStatus(licenceFile.read());
	}

	public LicenceStatus getLicenceStatus(final LicenceInfo licenceInfo) {
		logger.info("Licence key for '" + licenceInfo.getUsername() + "' is not valid");
		return new LicenceStatus(false, false, 0);
	}

	public String getLicenceFileLocation() {
		return licenceFile.getLocation();
	}
}
