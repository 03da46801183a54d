package com.game.tangguo;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.Random;

/**
 * One cell of the board. Its piece code is what GameManager.screen holds: 0 empty, 1 to 5 a plain
 * piece of that colour, kind * 10 + colour for a special piece (kind = Daoju index), 60 the colour
 * bomb.
 */
public class Sprit extends Sprite {
	static Random random = new Random();
	GameManager gameManager;
	int piece;
	int row, col;
	int index;
	int id;
	int background;
	float box;
	boolean select;
	/** Ice or +10 s over the piece. */
	Sprite mark;
	Sprite selected;

	/**
	 * texture: the image to start with, or null for the piece's own.
	 */
	public Sprit(int piece, Texture2D texture, GameManager gameManager) {
		super(texture != null ? texture : PubTexture2D.make(PubTextureManager.pictures[0]));
		this.gameManager = gameManager;
		// mark and selected must exist before setPiece, which sets mark's texture and visibility.
		mark = Sprite.make(PubTexture2D.make(PubTextureManager.bingdong));
		mark.autoRelease(true);
		// mark sits at z 1 over the piece, and the selection ring at z 2 over the mark.
		addChild(mark, 1);
		selected = Sprite.make(PubTexture2D.make(PubTextureManager.selectPic));
		selected.autoRelease(true);
		selected.setVisible(false);
		addChild(selected, 2);
		setPiece(piece);
	}

	public void setPiece(int piece) {
		this.piece = piece;
		// The colour indexes the per-kind image tables; the bomb (60) has colour 0 and uses
		// pic_magic; ice and time pieces use the plain image under their mark.
		int c = getPicBaseId();
		String name;
		switch (getDj()) {
		case heng:
			name = PubTextureManager.heng_pictures[c];
			break;
		case su:
			name = PubTextureManager.su_pictures[c];
			break;
		case shi:
			name = PubTextureManager.shi_pictures[c];
			break;
		case magic:
			name = PubTextureManager.pic_magic;
			break;
		default:
			name = PubTextureManager.pictures[c];
			break;
		}
		setTexture(PubTexture2D.make(name));
		mark.setVisible(getDj() == GameManager.Daoju.ice || getDj() == GameManager.Daoju.time);
		if (getDj() == GameManager.Daoju.time) {
			mark.setTexture(PubTexture2D.make(PubTextureManager.pic_action));
		} else {
			mark.setTexture(PubTexture2D.make(PubTextureManager.bingdong));
		}
	}

	/**
	 * A new random piece: mostly plain, now and then a special one; +10 s only in time mode.
	 */
	public void randomBorthPic() {
		// r runs 0 to 99: 3 row, 3 column, 2 shi, 3 ice, 2 bomb, 2 time (time mode only). That
		// leaves 85 % plain in time mode and 87 % otherwise.
		int c = 1 + random.nextInt(Constant.slWidth);
		int r = random.nextInt(100);
		GameManager.Daoju kind = GameManager.Daoju.normal;
		if (r < 3) {
			kind = GameManager.Daoju.heng;
		} else if (r < 6) {
			kind = GameManager.Daoju.su;
		} else if (r < 8) {
			kind = GameManager.Daoju.shi;
		} else if (r < 11) {
			kind = GameManager.Daoju.ice;
		} else if (r < 13) {
			kind = GameManager.Daoju.magic;
		} else if (r < 15 && gameManager.isTimeMode) {
			kind = GameManager.Daoju.time;
		}
		switch (kind) {
		case normal:
			setPiece(c);
			break;
		case magic:
			// The bomb code is always 60, and c is dropped.
			setPiece(60);
			break;
		default:
			// For example, ice (4) of colour 3 gives 43.
			setPiece(kind.getIndex() * 10 + c);
			break;
		}
	}

	public int getPiece() {
		return piece;
	}

	/** The piece's colour, 0 for an empty cell or the colour bomb. */
	public int getPicBaseId() {
		// For example, 43 gives 3 and 60 gives 0.
		return piece % 10;
	}

	public GameManager.Daoju getDj() {
		if (piece == 0) {
			return GameManager.Daoju.none;
		}
		if (piece < 10) {
			return GameManager.Daoju.normal;
		}
		// 21 gives heng and 60 gives magic; a code of 80 or more is past the end of values() and
		// throws.
		return GameManager.Daoju.values()[piece / 10];
	}

	public boolean isMagic() {
		return getDj() == GameManager.Daoju.magic;
	}

	public boolean isDie() {
		return piece == 0;
	}

	public boolean isSelect() {
		return select;
	}

	/** A newly selected piece takes the next number of the selection order. */
	public void setSelect(boolean select) {
		// Selecting an already selected piece keeps its number; deselecting keeps it until
		// resetIndex.
		if (select && !this.select) {
			// Numbers come from the shared selectCount, which initData resets; DataCompare orders
			// by them.
			index = ++gameManager.selectCount;
		}
		this.select = select;
		selected.setVisible(select);
	}

	public int getIndex() {
		return index;
	}

	public void resetIndex() {
		index = 0;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setBackground(int background) {
		this.background = background;
	}

	/** Sizes the marks over the piece to the board's box. */
	public void setBox(float box) {
		// Only here are the marks sized to the box and placed at its centre.
		this.box = box;
		mark.setContentSize(box, box);
		mark.setAutoFit(true);
		mark.setPosition(box / 2, box / 2);
		selected.setContentSize(box, box);
		selected.setAutoFit(true);
		selected.setPosition(box / 2, box / 2);
	}

	/**
	 * For example, "2_5" for row 2, col 5.
	 */
	public String toXy() {
		return row + "_" + col;
	}
}
