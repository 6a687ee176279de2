package business.jsf.model;

/**
 * One row of the logger list: a logger's name, level and output file.
 */
public class LoggerBean {
    private String name;
    private String level;
    private String outputFile;

    /**
     * Fields are set only here and have no setters, so a changed row needs a new LoggerBean.
     */
    public LoggerBean(String name, String level, String outputFile) {
        this.name = name;
        this.level = level;
        this.outputFile = outputFile;
    }

    public String getName() { return name; }
    public String getLevel() { return level; }
    public String getOutputFile() { return outputFile; }
}
