package com.syterel.pst;

final class NodePair
{
	/**
	 * Both halves start as a LittleEndianShort of zero, so the getters never return null unless a setter
	 * is given null.
	 */
	private LittleEndianShort leftNode = new LittleEndianShort(0);
	private LittleEndianShort rightNode = new LittleEndianShort(0);
	
	final LittleEndianShort getLeftNode()
	{
		return leftNode;
	}
	
	final void setLeftNode(LittleEndianShort leftNode)
	{
		this.leftNode = leftNode;
	}
	
	final LittleEndianShort getRightNode()
	{
		return rightNode;
	}
	
	final void setRightNode(LittleEndianShort rightNode)
	{
		this.rightNode = rightNode;
	}
}
