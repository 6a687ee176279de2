/*
 * Lets a page query and change logger settings through LogConfig. processQueryEvent loads the
 * logger rows for the entered name into aalist and list, and processUpdateEvent writes the bound
 * level and output file back for that name. A query fills level and outputFile only when a
 * returned row's name matches, so an update right after a query starts from the current values.
 */
package business.jsf.model;

import base.logger.LogConfig;
import base.logger.SimpleLogger;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

/**
 * Logger配置类
 */
public class DebugLoggerBean 
{
    private static SimpleLogger mLogger = SimpleLogger.getLogger(DebugLoggerBean.class);
    private String name;
    private String level;
    private String outputFile;
    private String[][] aalist = null;
    private List list = null;
    
    public DebugLoggerBean()
    {
    	mLogger.debug("DebugLoggerBean is constructed.");
    }

    public String getLevel(){return level;}
    public void setLevel(String newlevel){level=newlevel;}
    public String getName(){return name;}
    public void setName(String s){name=s;}
    public String getOutputFile(){return outputFile;}
    public void setOutputFile(String f){outputFile=f;}
    
    public List getList()
    {
		return list;
    }
    public void setList(List _list)
    {
    	list = _list;
    }
    
    public void processQueryEvent(ActionEvent event) 
    {
		mLogger.debug("Query Logger List, name="+name);
		// A null or blank name becomes the empty string, so it can be passed to LogConfig and
		// compared below without a null check.
		if(name==null || name.trim().length()==0)
			name="";
		else
		  name=name.trim();
		
		aalist = LogConfig.listLogger(name);
		
		list = new ArrayList();
		level="";
		outputFile="";
		if(aalist!=null)
		for(int i=0; i<aalist.length; i++)
		{
			list.add(new LoggerBean(aalist[i][0], aalist[i][1], aalist[i][2]));
			// The match ignores case; if no row matches, level and outputFile stay empty from the
			// reset above.
			if(name.equalsIgnoreCase(aalist[i][0]))
			{
				level = aalist[i][1];
				outputFile = aalist[i][2];
			}
		}
	
		mLogger.debug("Query Result: aalist.length="+(aalist==null?0:aalist.length)+"; list.size()="+list.size());
	}
    public String[][] getAalist(){return aalist;}
    public void setAalist(String[][] a){aalist=a;}
    
    public void processUpdateEvent(ActionEvent event) 
    {
		mLogger.debug("update Logger["+name+"]"+" config[Level="+level+",output="+outputFile);
		String newLevel = level;
		String newLogfile = outputFile;
		if(name==null || name.trim().length()==0)
		{
			mLogger.warn("Logger Name can't be null.");
			return ;
		}
		name = name.trim();
		
		// Level and output file are applied independently: a blank one only logs a warning, and
		// the other is still set.
		if(newLevel!=null && newLevel.trim().length()!=0)
		{
			LogConfig.setLoggerLevel(name,newLevel.trim());
		}
		else
		{
			mLogger.warn("Level can't be null.");
		}
		
		if(newLogfile!=null && newLogfile.trim().length()!=0)
		{
			LogConfig.setLogOutputFile(name,newLogfile);
		}
		else
		{
			mLogger.warn("Logger Output file can't be null.");
		}
	}
    
	
}
