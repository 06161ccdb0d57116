package com.syterel.pst;

final class NodePair
{
	/**
	 * Both halves start as a WordValue of zero, so the getters never return null unless a setter
	 * is given null.
	 */
	private WordValue leftNode = new WordValue(0);
	private WordValue rightNode = new WordValue(0);
	
	final WordValue getLeftNode()
	{
		return leftNode;
	}
	
	final void setLeftNode(WordValue leftNode)
	{
		this.leftNode = leftNode;
	}
	
	final WordValue getRightNode()
	{
		return rightNode;
	}
	
	final void setRightNode(WordValue rightNode)
	{
		this.rightNode = rightNode;
	}
}
