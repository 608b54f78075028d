/*
 * Holds a head string, a tail string and an integer direction, reachable only through getters and
 * setters; main does nothing.
 */
package edu.zenvaro.nlp.viet.translator;

public class TransRule {

	public static void main(String[] args) {
	}
	private String head;
	private String tail;
	private int direction;
	public String getTail() {
		return tail;
	}
	public void setTail(String tail) {
		this.tail = tail;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}

}
