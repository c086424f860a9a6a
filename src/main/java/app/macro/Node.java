package app.macro;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <h1>Node Interface.</h1>
 *
 */

public interface Node extends Serializable{
	/**
	 * Extends Serializable, so writing a node out also writes everything its implementation's
	 * fields reach. setWeight and setRank return the value they store.
	 */
	public void setParent(Node parent);
	public Node getParent();
	
	public void setLevel(int level);
	public int getLevel();
	
	public int getId();
	
	public int getKind();
	
	public void setEnabled(boolean enable);
	public boolean isEnabled();

	public void setChecked(boolean checked);
	public boolean isChecked();
	
	public ArrayList getChildren();
	
	public void addChild(Node chid);
	
	public int setWeight(int weight);
	public int getWeight();
	
	public int getRank();
	public int setRank(int rank);

	public void setVisible(boolean visible);
	public boolean isVisible();
	
	public MacroStep getAction();
	
	
}
