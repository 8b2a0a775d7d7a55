package common.logger;

import org.apache.log4j.spi.LoggerFactory;

/**
 * The product's logger: a log4j logger, made through its own factory so that getLogger hands out
 * this type. Output is configured by log4j.properties.
 */
public class Logger extends org.apache.log4j.Logger
{
	/**
	 * Used only when log4j first creates the logger of a name. A name first made as a plain log4j
	 * Logger makes the cast below throw ClassCastException.
	 */
	private static final LoggerFactory FACTORY = Logger::new;

	protected Logger(String name)
	{
		super(name);
	}

	public static Logger getLogger(String name)
	{
		return (Logger) org.apache.log4j.Logger.getLogger(name, FACTORY);
	}
}
