/*
 * Holds one recognition candidate: its text and its score as a string. When built by
 * toResultScoreInfos, the score is a truncated percentage such as "45", or "-1" when none was
 * given.
 */
package com.garvolin.teneo.va.voice.asr;

public class ResultScoreInfo {

	public String result;
	public  String score; 
	
	public ResultScoreInfo(String result, String score) {
		
		this.result = result;
		this.score = score;
	}

	public String getResult() {
		return result;
	}

	public String getScore() {
		return score;
	}
	
	@Override
	public String toString() {
		
		return "result: " + result + " score:" + score;
	}
	
}
