/*
 * Sets up a logback logger at runtime so that messages go to a rolling log file. The constructor
 * only stores the settings. logBackInit then builds a RollingFileAppender with a
 * TimeBasedRollingPolicy and a PatternLayoutEncoder and attaches it to the logger found by
 * LoggerName. updateMaxFileSize later finds that appender again by AppenderName and adds a size
 * limit, so logBackInit must run first. writeLog sends INFO messages to the same named logger.
 */
package com.cymevo.backendpianocity.backend.model;

import android.util.Log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP;
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy;
import ch.qos.logback.core.util.StatusPrinter;

import org.slf4j.LoggerFactory;

public class LoggerManage {

    private String LoggerName;
    private String AppenderName;
    private String FilePath;
    /**
     * Name pattern for archived files, handed to TimeBasedRollingPolicy; it needs a %d date token,
     * which sets how often the file rolls over.
     */
    private String FileRenamePath;
    private String Pattern;
    /**
     * Size text that logback parses, such as "5MB"; it is used only by updateMaxFileSize.
     */
    private String MaxFileSize;
    private int MinIndex;
    private int MaxIndex;

    /**
     * Only stores values; no logback object is created until logBackInit is called.
     */
    public LoggerManage(String loggerName, String appenderName, String filePath, String fileRenamePath, String pattern,
                        String maxFileSize, int minIndex, int maxIndex){

        setLoggerName(loggerName);
        setAppenderName(appenderName);
        setFilePath(filePath);
        setPattern(pattern);
        setMaxFileSize(maxFileSize);
        setMinIndex(minIndex);
        setMaxIndex(maxIndex);
        setFileRenamePath(fileRenamePath);
    }

    public String getLoggerName() {
        return LoggerName;
    }

    public void setLoggerName(String loggerName) {
        this.LoggerName = loggerName;
    }

    public String getAppenderName() {
        return AppenderName;
    }

    public void setAppenderName(String appenderName) {
        this.AppenderName = appenderName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        this.FilePath = filePath;
    }

    public String getPattern() {
        return Pattern;
    }

    public void setPattern(String pattern) {
        this.Pattern = pattern;
    }

    public String getMaxFileSize() {
        return MaxFileSize;
    }

    public void setMaxFileSize(String maxFileSize) {
        this.MaxFileSize = maxFileSize;
    }

    public int getMinIndex() {
        return MinIndex;
    }

    public void setMinIndex(int minIndex) {
        this.MinIndex = minIndex;
    }

    public int getMaxIndex() {
        return MaxIndex;
    }

    public void setMaxIndex(int maxIndex) {
        this.MaxIndex = maxIndex;
    }

    @Override
    public String  toString() {
        return "LoggerName = " + getLoggerName()
                + '\n'
                + " FilePath = " + getFilePath()
                + '\n'
                + "Pattern = " + getPattern()
                + '\n'
                + "MaxSize=" + getMaxFileSize()
                + '\n'
                + "MinInd = " + getMinIndex()
                + '\n'
                + "MaxInd = " + getMaxIndex();
    }

    /**
     * Each call creates and attaches another appender, so calling it twice on the same logger
     * writes every event twice.
     */
    public void logBackInit(){
        // The cast works only when SLF4J is bound to logback classic; with any other binding it
        // throws ClassCastException.
        Logger logger = (Logger) LoggerFactory.getLogger(getLoggerName());

        LoggerContext loggerContext = logger.getLoggerContext();

        RollingFileAppender<ILoggingEvent> rfAppender = new RollingFileAppender<ILoggingEvent>();

        // Appender, policy and encoder all share the logger's context, which collects their status
        // messages.
        rfAppender.setContext(loggerContext);

        // Active file that receives events; rolled-over copies are named by getFileRenamePath()
        // instead.
        rfAppender.setFile(getFilePath());

        rfAppender.setName(getAppenderName());

        // Keeps the existing contents of the file when the app restarts, instead of truncating it.
        rfAppender.setAppend(true);

        TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = new TimeBasedRollingPolicy<ILoggingEvent>();

        rollingPolicy.setFileNamePattern(getFileRenamePath());

        // Keeps archives for at most 10 rollover periods; older ones are deleted.
        rollingPolicy.setMaxHistory(10);

        // The policy reads the active file name from its parent appender when it renames the file
        // at rollover.
        rollingPolicy.setParent(rfAppender);

        rollingPolicy.setContext(loggerContext);

        // Policy and encoder are started before rfAppender.start(), which relies on both being
        // ready.
        rollingPolicy.start();


        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        encoder.setPattern(getPattern());
        encoder.start();

        rfAppender.setEncoder(encoder);

        rfAppender.setRollingPolicy(rollingPolicy);

        // TimeBasedRollingPolicy is also a TriggeringPolicy, so one object decides both when to
        // roll and how to name the archive.
        rfAppender.setTriggeringPolicy(rollingPolicy);

        rfAppender.start();

        logger.addAppender(rfAppender);

        // Prints the context's status messages to the console, including any errors raised by the
        // start() calls above.
        StatusPrinter.print(loggerContext);

    }

    /**
     * Adds a size limit to the time-based policy of the appender found by name, so the file also
     * rolls over when it grows past getMaxFileSize(). The policy names each archive itself, by
     * date and by the index %i that getFileRenamePath() must then hold. If logBackInit() has not
     * run, no appender is found and nothing changes.
     */
    public void updateMaxFileSize(){
        Logger logger = (Logger) LoggerFactory.getLogger(getLoggerName());

        SizeAndTimeBasedFNATP<ILoggingEvent> namingAndTriggeringPolicy = new SizeAndTimeBasedFNATP<ILoggingEvent>();

        namingAndTriggeringPolicy.setMaxFileSize(getMaxFileSize());

        RollingFileAppender<ILoggingEvent> rfAppender = (RollingFileAppender<ILoggingEvent>) logger.getAppender(getAppenderName());

        if(rfAppender != null){
            TimeBasedRollingPolicy<ILoggingEvent> rollingPolicy = (TimeBasedRollingPolicy<ILoggingEvent>) rfAppender.getRollingPolicy();
            rollingPolicy.setTimeBasedFileNamingAndTriggeringPolicy(namingAndTriggeringPolicy);
            rollingPolicy.start();
            Log.d("APPENDER NN NULL","APPENDER NON NULLLLLLL");
        }else{
            Log.d("APPENDER NUUUUUUUUUUUUUUUUUUUUUUUULL","AAAAAAATTTENZION");
        }

    }


    /*
        metodo che scrive sul file di log
     */
    public void writeLog(String message){
        // The same named logger as in logBackInit, so the message reaches the file appender and
        // any appenders inherited from parent loggers.
        Logger LOG = (Logger) LoggerFactory.getLogger(getLoggerName());

        LOG.info(message);
    }

    public String getFileRenamePath() {
        return FileRenamePath;
    }

    public void setFileRenamePath(String fileRenamePath) {
        this.FileRenamePath = fileRenamePath;
    }
}
