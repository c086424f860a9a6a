package app.macro;

import java.util.ArrayList;

/**
 * <h1>TreeNode Class.</h1>
 * <p>
 * Defines the Macro Tree data structure.
 *
 *
 */

public class TreeNode implements Node
{
	private int level;
	private int id;
	private int kind;
	private int weight;
	private MacroStep action;
	private boolean enabled;
	private boolean checked;
	private boolean visible;
	private int rank;
	private Node parent;
	/**
	 * Raw list of child nodes. getChildren returns this same list, so changes made through it
	 * alter the tree.
	 */
	private ArrayList children = new ArrayList();

	/**
	 * Creates a node and adds it to the parent's children when a parent is given.
	 *
	 * @param id      the id
	 */
	public TreeNode(int level, int id, int kind, MacroStep action, boolean enabled, boolean checked, TreeNode parent, boolean visible)
	{
		this.id = id;
		this.kind = kind;
		this.action = action;
		this.enabled = enabled;
		this.checked = checked;
		this.parent = parent;
		// Registering with the parent here leaves the parent's enabled and checked flags
		// unchanged, unlike addChild. With this constructor, rank stays 0.
		if (parent != null)
			parent.getChildren().add(this);

		this.level = level;
		this.visible = visible;
		weight = 0;
	}

	/**
	 * Node without a parent: level 0, enabled, unchecked, rank 1, and visible stays false.
	 */
	public TreeNode(int id, int kind, MacroStep action)
	{
		this.level = 0;
		this.id = id;
		this.kind = kind;
		this.action = action;
		this.enabled = true;
		this.checked = false;
		this.parent = null;
		this.weight = 0;
		this.rank = 1;
	}

	@Override
	public MacroStep getAction()
	{
		return action;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	@Override
	public int getId()
	{
		return id;
	}

	@Override
	public int setRank(int rank) {
		this.rank = rank;
		return rank;
	}

	/**
	 * Checks if is enabled.
	 *
	 * @return true, if is enabled
	 */
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Sets the enabled.
	 *
	 * @param b the new enabled
	 */
	@Override
	public void setEnabled(boolean b)
	{
		enabled = b;
	}

	@Override
	public boolean isChecked()
	{
		return this.checked;
	}

	@Override
	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	@Override
	public Node getParent()
	{
		return this.parent;
	}

	@Override
	public void setParent(Node parent)
	{
		this.parent = parent;
	}

	@Override
	public ArrayList getChildren()
	{
		return this.children;
	}

	@Override
	public int getLevel()
	{
		return this.level;
	}

	@Override
	public void setLevel(int level)
	{
		this.level = level;
	}

	@Override
	public int getKind()
	{
		return kind;
	}

	@Override
	public int getRank()
	{
		return rank;
	}

	@Override
	public int setWeight(int weight)
	{
		this.weight = weight;
		return weight;
	}

	@Override
	public int getWeight()
	{
		return this.weight;
	}

	@Override
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public boolean isVisible()
	{
		return this.visible;
	}

	@Override
	public void addChild(Node child)
	{
		this.getChildren().add(child);
		// Adding a child disables and checks this node. The child goes one level deeper, e.g.
		// level 2 under a level 1 node. It stays in any earlier parent's list.
		this.setEnabled(false);
		this.setChecked(true);
		child.setParent(this);
		child.setLevel(this.getLevel() + 1);
	}

}
