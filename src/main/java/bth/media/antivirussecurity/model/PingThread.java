/*
 * Runs a ping command against the given host on its own thread. Each output line is appended, with
 * a trailing newline, to the public output string, and ProcessFragment.hasNewOutput is raised
 * after each line so another component can poll for fresh text.
 */
package bth.media.antivirussecurity.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.ProcessFragment;

public class PingThread extends Thread{
    private String host;
    public String output;
	public volatile boolean running;
    public PingThread(String h){
    	this.host = h;
    	this.output="";
    	}
    public void run(){
    	running=true;
		try {
			Process process = Runtime.getRuntime().exec("ping "+host);
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			String line;
			// stops when the output ends or the thread is told to stop
			while ((line = reader.readLine()) != null&&running) {
				output =output+ line + " \n";
				ProcessFragment.hasNewOutput=true;
			}	
			reader.close();
			process.destroy();
		
		} catch (IOException e) {
		
		System.out.println(e);
		}
    	super.run();
    }
}
