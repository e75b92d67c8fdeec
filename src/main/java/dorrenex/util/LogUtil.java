/*
 * Sets up logback for the app. A builder-style Configurator resets the logger context and attaches
 * a logcat appender to the root logger, plus a file appender when a path is given. loggerForTag
 * applies a default configuration on first use unless config already ran, then returns an slf4j
 * logger named by the tag. Calling config again later replaces every appender added before.
 */
package dorrenex.util;

import android.text.TextUtils;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {
    /**
     * 自定义初始化
     */
    public static class Configurator {
        /**
         * Starts at ALL for debug builds and WARN otherwise; setLogLevel overrides it before
         * config is called.
         */
        private Level logLevel;
        private String logFilePath;

        public Configurator() {
            logLevel = BuildConfig.DEBUG ? Level.ALL : Level.WARN;
        }

        public void config() {
            LoggerContext configuration = (LoggerContext) LoggerFactory.getILoggerFactory();
            // Drops whatever configuration logback set up on its own, so only the appenders built
            // below take effect.
            configuration.reset();

            FileAppender<ILoggingEvent> fileAppender = null;
            // A null or empty path means logging goes to logcat only.
            if (!TextUtils.isEmpty(logFilePath)) {
                PatternLayoutEncoder fileEncoder = new PatternLayoutEncoder();
                fileEncoder.setContext(configuration);
                fileEncoder.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
                fileEncoder.start();

                fileAppender = new FileAppender<>();
                fileAppender.setContext(configuration);
                fileAppender.setFile(logFilePath);
                fileAppender.setEncoder(fileEncoder);
                fileAppender.start();
            }

            PatternLayoutEncoder logcatEncoder = new PatternLayoutEncoder();
            logcatEncoder.setContext(configuration);
            // Logcat lines carry only thread and message, while file lines also carry time, level
            // and logger name.
            logcatEncoder.setPattern("[%thread] %msg%n");
            logcatEncoder.start();

            LogcatAppender logcatAppender = new LogcatAppender();
            logcatAppender.setContext(configuration);
            logcatAppender.setEncoder(logcatEncoder);
            logcatAppender.start();

            // override default configuration
            ch.qos.logback.classic.Logger rootLogger =
                    (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
            rootLogger.setLevel(logLevel);
            // Removes and stops appenders left by an earlier config call, so each call leaves
            // exactly the appenders built here.
            rootLogger.detachAndStopAllAppenders();
            if (fileAppender != null) {
                rootLogger.addAppender(fileAppender);
            }
            rootLogger.addAppender(logcatAppender);

            // Once set, loggerForTag skips the default setup, so an explicit config call made
            // before the first logger request keeps its own level and file.
            sConfiguered = true;
        }

        public Configurator setLogLevel(Level logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Configurator setLogFile(String logFilePath) {
            this.logFilePath = logFilePath;
            return this;
        }
    }


    private static volatile boolean sConfiguered;

    /**
     * Every call first makes sure some configuration has run, so loggers can be requested before
     * any explicit setup.
     */
    public static Logger loggerForTag(String tag) {
        defaultConfig();
        return LoggerFactory.getLogger(tag);
    }


    private static void defaultConfig() {
        if (!sConfiguered) {
            new Configurator().config();
        }
    }
}
