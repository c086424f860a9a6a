/*
 * Builds a tree of macro steps from a macro's text lines and walks it one step at a time for
 * playback. loadMacro empties the old tree and parses the lines under root, where tab-indented
 * lines that follow a step are made nodes under that step's node. A checked node is treated as a
 * loop: its rank is the number of passes and its weight counts the passes already done. Playback
 * starts with getFirstNode and advances with nextNode, which descends into loops, repeats them
 * while passes remain, then climbs back out until root is finished and null is returned.
 */
package com.welrovio.TouchMacro;

import java.util.ArrayList;
import java.util.List;

import app.macro.MacroCsvManager;
import app.macro.MacroStep;
import app.macro.Node;
import app.macro.TreeNode;
import app.util.Logger;

public class PlayLoopManager {

    private static String logTag = "PlayLoopManager";

    /**
     * Top of the step tree; nextNode reports the macro end when it climbs back to this node.
     */
    TreeNode root;   
    Node current;
    int counter=0;

    public PlayLoopManager() {
    	root = new TreeNode(0, -1, null);
    }

    /**
     * Parses each line into a MacroStep and makes a node for it under parent. When the next line
     * starts with a tab, the run of consecutive tab-indented lines becomes nodes under that step,
     * and i numbers every node created, nested or not, in file order. It always returns 1.
     */
    private int appendLines(TreeNode parent, String name, List lines) {
        int i = 0;

        // Root rank 1 makes the top-level list play once: nextNode raises root's weight from 0 to
        // 1, 1 < 1 fails, and playback ends.
        parent.setRank(1);
        for (int x = 0; x < lines.size(); x++) { 

            String line = (String) lines.get(x);
            Logger.infoLog(logTag, "Line: " + line);

            String[] data = line.split(MacroCsvManager.SEPARATOR);
            MacroStep step = new MacroStep(name);
            step.fromRow(data);

            // a following line starting with a tab belongs to this step's loop
            boolean hasChild = false;
            // An empty following line makes getBytes()[0] throw, so every line after the first
            // must be non-empty.
            if ((x + 1) < lines.size() && ((String) lines.get(x + 1)).getBytes()[0] == '\t') {
                hasChild = true;
            }

            int child_rank = parent.getChildren().size(); 

            TreeNode curNode = new TreeNode(1, child_rank, i, step, true, hasChild, parent, false);
            i++;

            if (hasChild) {
                // The group repeats repeatCount times. For example, with 3 the weight goes 0→1 and
                // 1→2, replaying each time, and 2→3 stops the loop.
                curNode.setRank(step.repeatCount);
                // x advances here so that, after the break, the outer loop resumes after the last
                // child line instead of parsing it again as a top-level step.
                for (x++; x < lines.size(); x++) {
                    line = (String) lines.get(x);
                    Logger.infoLog(logTag, "Sub Line: " + line);

                    data = line.split(MacroCsvManager.SEPARATOR);
                    MacroStep child = new MacroStep(name);
                    child.fromRow(data);
                    
                    int childRank = curNode.getChildren().size(); 
                    TreeNode childNode = new TreeNode(2, childRank, i, child, true, false, curNode, false);
                    i++;

                    // Stop at the end of the list or before the first line without a leading tab;
                    // that line becomes the next top-level step.
                    if ((x + 1) >= lines.size() ||
                            ((String) lines.get(x + 1)).getBytes()[0] != '\t') {
                        break;
                    }

                }
            }
        }
        return 1;
    }
    
    // return first node of list or child.
    public Node getFirstNode() {
    	if(root.getChildren().size() > 0)
    	{
    		current = (Node) root.getChildren().get(0);
    		// A checked first node is a loop: its pass counter is reset and playback starts at its
    		// first child. An empty tree returns null.
    		if(current.isChecked()) {
    			current.setWeight(0);
    			current = (Node) current.getChildren().get(0);
    		}
    	}
    	else current = null;
    	
    	return current;
    }
    
    // return first child 
    public Node firstChildOf(Node parent) {
    	if(parent == null)
    		return null;
    		
    	Node child = null;
    	// Only a checked parent yields a child, and its weight is reset so a new run of the loop
    	// counts passes from zero; otherwise null is returned.
    	if(parent.isChecked()) {
    		parent.setWeight(0);
        	if(parent.getChildren().size() > 0)
        	{
        		child = (Node) parent.getChildren().get(0);
          	}
    	}
    	return child;
    }
    
    void loadMacro(MacroCsvManager macro)
    {
    	// setup looping
    	clearNodes(null);
    	appendLines(root, macro.getFileName(), macro.extraLines);
    }
    
    void clearNodes(ArrayList<Node> children)
    {
    	ArrayList<Node> loop;
    	if(children != null) loop = children;
    	else loop = root.getChildren();
    	
    	// Checked nodes have their own children cleared first and are unchecked; null means start
    	// from root's children.
    	for(Node child : loop)
    	{
    		if(child.isChecked())
    		{ 
    			clearNodes(child.getChildren());
    			child.setChecked(false);
    		}
    	}
    	Logger.infoLog("PlayLoop", "Cleared list size=" + loop.size());
    	loop.clear();
    }
    
    // get next sibling of the parent node.
    public Node nextSibling(Node child)
    {
        Node nextSib = null;
    	Node parent = child.getParent();
    	// The parent's id is used as its index among the grandparent's children; null comes back
    	// when the parent is last or has no grandparent.
    	int myId = parent.getId();
    	Node granpa = parent.getParent();
    	if(granpa != null)
    	{
    		if(granpa.getChildren().size() > ++myId)
    		{
    			nextSib = (Node) granpa.getChildren().get(myId);
    		}
    	}
    	return nextSib;
    }
    
    // return next sibling in same loop.
    // check weight and count.
    public Node nextNode(Node node)
    {
    	Node nextNode = null;
    	// The node's id serves as its index in the parent's child list.
    	int myId = node.getId();
    	Node parent = node.getParent();
    	int childCount = parent.getChildren().size();
    	if(childCount > (myId+1))    	
    	{
    		nextNode = (Node) parent.getChildren().get(myId+1);
        	// check if child got child.
        	if(nextNode != null && nextNode.isChecked())
        	{
    			Logger.infoLog("PlayLoop", nextNode.getAction().title + " has child move to child.");
        		// Entering a nested loop resets its pass counter before descending to the first
        		// child.
        		nextNode.setWeight(0);
    			nextNode = (Node) nextNode.getChildren().get(0);
        	}
    	}
    	
    	// found next node.
    	if(nextNode != null) return nextNode;
    	
    	// to parent
    	nextNode = null;
    	int loop_count = parent.getRank();
    	int weight = parent.getWeight();
    	
    	int level = parent.getLevel();
    	int idx = parent.getId();
    	int tag = parent.getKind();
    	// The weight is counted up for the pass that just ended and compared with the rank, which
    	// is the loop count.
    	weight++;
    	Logger.infoLog("PlayLoop", "Parent Level:" + level + " Idx:" + idx + " Tag:" + tag + " loop:" + weight + "/" + loop_count);
    	
    	level = node.getLevel();
    	idx = node.getId();
    	tag = parent.getKind();
    	Logger.infoLog("PlayLoop", "     Level:" + level + " Idx:" + idx + " Tag:" + tag + " loop:" + (weight-1) + "/" + loop_count);
    	
    	// Passes remain, so the new count is stored and playback restarts at the first child. With
    	// rank 2, the first pass ends with weight 1, the children replay, and after the second
    	// pass weight 2 ends the loop.
    	if(weight < loop_count)
    	{
    		parent.setWeight(weight);    		
    		if(parent.getChildren().size() > 0)
    		{
    			// first child
    			nextNode = (Node) parent.getChildren().get(0);
    		}
    	}
    	if(nextNode != null) return nextNode;
    	
    	// to parent sibling
       	if(parent != root)
       	{
       		Logger.infoLog("PlayLoop", parent.getAction().title + " is end, Find next pos");
       		nextNode = nextNode(parent);   		
    	}
    	else 
    	{
    		Logger.infoLog("PlayLoop", "Macro End.");
    	}
    	if(nextNode != null) return nextNode;
    	
    	return null;
    }
}
