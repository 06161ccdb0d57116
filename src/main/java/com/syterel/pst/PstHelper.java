/*
 * Reads a block-structured mail store file and turns its records into item objects. Raw blocks are
 * fetched through a PstFileReader by seeking to an IndexRecord's offset, optionally joined from
 * the block lists they name, and decoded by decryptBlock with one of two byte-substitution schemes
 * chosen by the file's encryption type. readBTreeNode parses node pages into key-to-entry maps,
 * and the table openers pick a Table class from a two-byte signature. createItem copies fixed and
 * named properties, recipients and attachments onto an Item subclass chosen from the message
 * class, re-entering itself through readAttachments for embedded messages. The other helpers
 * decode strings, string arrays, tick-count timestamps and compressed RTF, and toDate shares two
 * static Calendar instances across all calls.
 */
package com.syterel.pst;

import com.syterel.msg.Encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds only static fields and static methods; every method takes the reader, table or bytes it
 * works on as arguments, so the only state shared between calls is the two calendars used by
 * toDate.
 */
final class PstHelper {
	
	
	/**
	 * toDate resets this calendar to midnight 1601-01-01 GMT at the start of each call and then
	 * advances it, so between calls it holds whatever the last conversion left; every caller of
	 * toDate shares this one instance.
	 */
	private static Calendar gmtCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	/**
	 * toDate copies the computed instant into this default-zone calendar before taking the Date; a
	 * Date holds only an instant, so the result is the same moment gmtCalendar reached.
	 */
	private static Calendar localCalendar = Calendar.getInstance();
	
	
	/**
	 * 256-entry substitution table indexed by an unsigned byte; in COMPRESSIBLE mode it is the
	 * whole decode step, and in HIGH mode it is the third lookup, after highTableOne and
	 * highTableTwo.
	 */
	private static byte[] compressionTable = {
		(byte)0x47, (byte)0xF1, (byte)0xB4, (byte)0xE6, (byte)0x0B, (byte)0x6A, (byte)0x72, (byte)0x48, //0-7
		(byte)0x85, (byte)0x4E, (byte)0x9E, (byte)0xEB, (byte)0xE2, (byte)0xF8, (byte)0x94, (byte)0x53, //8-15
		(byte)0xE0, (byte)0xBB, (byte)0xA0, (byte)0x02, (byte)0xE8, (byte)0x5A, (byte)0x09, (byte)0xAB, //16-23
		(byte)0xDB, (byte)0xE3, (byte)0xBA, (byte)0xC6, (byte)0x7C, (byte)0xC3, (byte)0x10, (byte)0xDD, //24-31
		(byte)0x39, (byte)0x05, (byte)0x96, (byte)0x30, (byte)0xF5, (byte)0x37, (byte)0x60, (byte)0x82, //32-39
		(byte)0x8C, (byte)0xC9, (byte)0x13, (byte)0x4A, (byte)0x6B, (byte)0x1D, (byte)0xF3, (byte)0xFB, //40-47
		(byte)0x8F, (byte)0x26, (byte)0x97, (byte)0xCA, (byte)0x91, (byte)0x17, (byte)0x01, (byte)0xC4, //48-55
		(byte)0x32, (byte)0x2D, (byte)0x6E, (byte)0x31, (byte)0x95, (byte)0xFF, (byte)0xD9, (byte)0x23, //56-63
		(byte)0xD1, (byte)0x00, (byte)0x5E, (byte)0x79, (byte)0xDC, (byte)0x44, (byte)0x3B, (byte)0x1A, //64-71
		(byte)0x28, (byte)0xC5, (byte)0x61, (byte)0x57, (byte)0x20, (byte)0x90, (byte)0x3D, (byte)0x83, //72-79
		(byte)0xB9, (byte)0x43, (byte)0xBE, (byte)0x67, (byte)0xD2, (byte)0x46, (byte)0x42, (byte)0x76, //80-87
		(byte)0xC0, (byte)0x6D, (byte)0x5B, (byte)0x7E, (byte)0xB2, (byte)0x0F, (byte)0x16, (byte)0x29, //88-95
		(byte)0x3C, (byte)0xA9, (byte)0x03, (byte)0x54, (byte)0x0D, (byte)0xDA, (byte)0x5D, (byte)0xDF, //96-103
		(byte)0xF6, (byte)0xB7, (byte)0xC7, (byte)0x62, (byte)0xCD, (byte)0x8D, (byte)0x06, (byte)0xD3, //104-111
		(byte)0x69, (byte)0x5C, (byte)0x86, (byte)0xD6, (byte)0x14, (byte)0xF7, (byte)0xA5, (byte)0x66, //112-119
		(byte)0x75, (byte)0xAC, (byte)0xB1, (byte)0xE9, (byte)0x45, (byte)0x21, (byte)0x70, (byte)0x0C, //120-127
		(byte)0x87, (byte)0x9F, (byte)0x74, (byte)0xA4, (byte)0x22, (byte)0x4C, (byte)0x6F, (byte)0xBF, //128-135
		(byte)0x1F, (byte)0x56, (byte)0xAA, (byte)0x2E, (byte)0xB3, (byte)0x78, (byte)0x33, (byte)0x50, //136-143
		(byte)0xB0, (byte)0xA3, (byte)0x92, (byte)0xBC, (byte)0xCF, (byte)0x19, (byte)0x1C, (byte)0xA7, //144-151
		(byte)0x63, (byte)0xCB, (byte)0x1E, (byte)0x4D, (byte)0x3E, (byte)0x4B, (byte)0x1B, (byte)0x9B, //152-159
		(byte)0x4F, (byte)0xE7, (byte)0xF0, (byte)0xEE, (byte)0xAD, (byte)0x3A, (byte)0xB5, (byte)0x59, //160-167
		(byte)0x04, (byte)0xEA, (byte)0x40, (byte)0x55, (byte)0x25, (byte)0x51, (byte)0xE5, (byte)0x7A, //168-175                         
		(byte)0x89, (byte)0x38, (byte)0x68, (byte)0x52, (byte)0x7B, (byte)0xFC, (byte)0x27, (byte)0xAE, //176-183
		(byte)0xD7, (byte)0xBD, (byte)0xFA, (byte)0x07, (byte)0xF4, (byte)0xCC, (byte)0x8E, (byte)0x5F, //184-191
		(byte)0xEF, (byte)0x35, (byte)0x9C, (byte)0x84, (byte)0x2B, (byte)0x15, (byte)0xD5, (byte)0x77, //192-199
		(byte)0x34, (byte)0x49, (byte)0xB6, (byte)0x12, (byte)0x0A, (byte)0x7F, (byte)0x71, (byte)0x88, //200-207
		(byte)0xFD, (byte)0x9D, (byte)0x18, (byte)0x41, (byte)0x7D, (byte)0x93, (byte)0xD8, (byte)0x58, //208-215
		(byte)0x2C, (byte)0xCE, (byte)0xFE, (byte)0x24, (byte)0xAF, (byte)0xDE, (byte)0xB8, (byte)0x36, //216-223
		(byte)0xC8, (byte)0xA1, (byte)0x80, (byte)0xA6, (byte)0x99, (byte)0x98, (byte)0xA8, (byte)0x2F, //224-231
		(byte)0x0E, (byte)0x81, (byte)0x65, (byte)0x73, (byte)0xE4, (byte)0xC2, (byte)0xA2, (byte)0x8A, //232-239
		(byte)0xD4, (byte)0xE1, (byte)0x11, (byte)0xD0, (byte)0x08, (byte)0x8B, (byte)0x2A, (byte)0xF2, //240-247
		(byte)0xED, (byte)0x9A, (byte)0x64, (byte)0x3F, (byte)0xC1, (byte)0x6C, (byte)0xF9, (byte)0xEC  //248-255
	};
 
	/**
	 * First lookup of the HIGH decode chain, indexed by the input byte plus the low key byte,
	 * modulo 256.
	 */
	private static byte[] highTableOne = {        
		(byte)0x41, (byte)0x36, (byte)0x13, (byte)0x62, (byte)0xA8, (byte)0x21, (byte)0x6E, (byte)0xBB, //0-7
		(byte)0xF4, (byte)0x16, (byte)0xCC, (byte)0x04, (byte)0x7F, (byte)0x64, (byte)0xE8, (byte)0x5D, //8-15
		(byte)0x1E, (byte)0xF2, (byte)0xCB, (byte)0x2A, (byte)0x74, (byte)0xC5, (byte)0x5E, (byte)0x35, //16-23
		(byte)0xD2, (byte)0x95, (byte)0x47, (byte)0x9E, (byte)0x96, (byte)0x2D, (byte)0x9A, (byte)0x88, //24-31
		(byte)0x4C, (byte)0x7D, (byte)0x84, (byte)0x3F, (byte)0xDB, (byte)0xAC, (byte)0x31, (byte)0xB6, //32-39
		(byte)0x48, (byte)0x5F, (byte)0xF6, (byte)0xC4, (byte)0xD8, (byte)0x39, (byte)0x8B, (byte)0xE7, //40-47
		(byte)0x23, (byte)0x3B, (byte)0x38, (byte)0x8E, (byte)0xC8, (byte)0xC1, (byte)0xDF, (byte)0x25, //48-55
		(byte)0xB1, (byte)0x20, (byte)0xA5, (byte)0x46, (byte)0x60, (byte)0x4E, (byte)0x9C, (byte)0xFB, //56-63
		(byte)0xAA, (byte)0xD3, (byte)0x56, (byte)0x51, (byte)0x45, (byte)0x7C, (byte)0x55, (byte)0x00, //64-71
		(byte)0x07, (byte)0xC9, (byte)0x2B, (byte)0x9D, (byte)0x85, (byte)0x9B, (byte)0x09, (byte)0xA0, //72-79
		(byte)0x8F, (byte)0xAD, (byte)0xB3, (byte)0x0F, (byte)0x63, (byte)0xAB, (byte)0x89, (byte)0x4B, //80-87
		(byte)0xD7, (byte)0xA7, (byte)0x15, (byte)0x5A, (byte)0x71, (byte)0x66, (byte)0x42, (byte)0xBF, //88-95
		(byte)0x26, (byte)0x4A, (byte)0x6B, (byte)0x98, (byte)0xFA, (byte)0xEA, (byte)0x77, (byte)0x53, //96-103
		(byte)0xB2, (byte)0x70, (byte)0x05, (byte)0x2C, (byte)0xFD, (byte)0x59, (byte)0x3A, (byte)0x86, //104-111
		(byte)0x7E, (byte)0xCE, (byte)0x06, (byte)0xEB, (byte)0x82, (byte)0x78, (byte)0x57, (byte)0xC7, //112-119
		(byte)0x8D, (byte)0x43, (byte)0xAF, (byte)0xB4, (byte)0x1C, (byte)0xD4, (byte)0x5B, (byte)0xCD, //120-127
		(byte)0xE2, (byte)0xE9, (byte)0x27, (byte)0x4F, (byte)0xC3, (byte)0x08, (byte)0x72, (byte)0x80, //128-135
		(byte)0xCF, (byte)0xB0, (byte)0xEF, (byte)0xF5, (byte)0x28, (byte)0x6D, (byte)0xBE, (byte)0x30, //136-143
		(byte)0x4D, (byte)0x34, (byte)0x92, (byte)0xD5, (byte)0x0E, (byte)0x3C, (byte)0x22, (byte)0x32, //144-151
		(byte)0xE5, (byte)0xE4, (byte)0xF9, (byte)0x9F, (byte)0xC2, (byte)0xD1, (byte)0x0A, (byte)0x81, //152-159
		(byte)0x12, (byte)0xE1, (byte)0xEE, (byte)0x91, (byte)0x83, (byte)0x76, (byte)0xE3, (byte)0x97, //160-167
		(byte)0xE6, (byte)0x61, (byte)0x8A, (byte)0x17, (byte)0x79, (byte)0xA4, (byte)0xB7, (byte)0xDC, //168-175
		(byte)0x90, (byte)0x7A, (byte)0x5C, (byte)0x8C, (byte)0x02, (byte)0xA6, (byte)0xCA, (byte)0x69, //176-183
		(byte)0xDE, (byte)0x50, (byte)0x1A, (byte)0x11, (byte)0x93, (byte)0xB9, (byte)0x52, (byte)0x87, //184-191
		(byte)0x58, (byte)0xFC, (byte)0xED, (byte)0x1D, (byte)0x37, (byte)0x49, (byte)0x1B, (byte)0x6A, //192-199
		(byte)0xE0, (byte)0x29, (byte)0x33, (byte)0x99, (byte)0xBD, (byte)0x6C, (byte)0xD9, (byte)0x94, //200-207
		(byte)0xF3, (byte)0x40, (byte)0x54, (byte)0x6F, (byte)0xF0, (byte)0xC6, (byte)0x73, (byte)0xB8, //208-215
		(byte)0xD6, (byte)0x3E, (byte)0x65, (byte)0x18, (byte)0x44, (byte)0x1F, (byte)0xDD, (byte)0x67, //216-223
		(byte)0x10, (byte)0xF1, (byte)0x0C, (byte)0x19, (byte)0xEC, (byte)0xAE, (byte)0x03, (byte)0xA1, //224-231
		(byte)0x14, (byte)0x7B, (byte)0xA9, (byte)0x0B, (byte)0xFF, (byte)0xF8, (byte)0xA3, (byte)0xC0, //232-239
		(byte)0xA2, (byte)0x01, (byte)0xF7, (byte)0x2E, (byte)0xBC, (byte)0x24, (byte)0x68, (byte)0x75, //240-247
		(byte)0x0D, (byte)0xFE, (byte)0xBA, (byte)0x2F, (byte)0xB5, (byte)0xD0, (byte)0xDA, (byte)0x3D  //248-255
	};
	
	/**
	 * Second lookup of the HIGH decode chain, indexed by the first lookup's output plus the high
	 * key byte, modulo 256.
	 */
	private static byte[] highTableTwo = { 
		(byte)0x14, (byte)0x53, (byte)0x0F, (byte)0x56, (byte)0xB3, (byte)0xC8, (byte)0x7A, (byte)0x9C, //0-7
		(byte)0xEB, (byte)0x65, (byte)0x48, (byte)0x17, (byte)0x16, (byte)0x15, (byte)0x9F, (byte)0x02, //8-15
		(byte)0xCC, (byte)0x54, (byte)0x7C, (byte)0x83, (byte)0x00, (byte)0x0D, (byte)0x0C, (byte)0x0B, //16-23
		(byte)0xA2, (byte)0x62, (byte)0xA8, (byte)0x76, (byte)0xDB, (byte)0xD9, (byte)0xED, (byte)0xC7, //24-31
		(byte)0xC5, (byte)0xA4, (byte)0xDC, (byte)0xAC, (byte)0x85, (byte)0x74, (byte)0xD6, (byte)0xD0, //32-39
		(byte)0xA7, (byte)0x9B, (byte)0xAE, (byte)0x9A, (byte)0x96, (byte)0x71, (byte)0x66, (byte)0xC3, //40-47
		(byte)0x63, (byte)0x99, (byte)0xB8, (byte)0xDD, (byte)0x73, (byte)0x92, (byte)0x8E, (byte)0x84, //48-55
		(byte)0x7D, (byte)0xA5, (byte)0x5E, (byte)0xD1, (byte)0x5D, (byte)0x93, (byte)0xB1, (byte)0x57, //56-63
		(byte)0x51, (byte)0x50, (byte)0x80, (byte)0x89, (byte)0x52, (byte)0x94, (byte)0x4F, (byte)0x4E, //64-71
		(byte)0x0A, (byte)0x6B, (byte)0xBC, (byte)0x8D, (byte)0x7F, (byte)0x6E, (byte)0x47, (byte)0x46, //72-79
		(byte)0x41, (byte)0x40, (byte)0x44, (byte)0x01, (byte)0x11, (byte)0xCB, (byte)0x03, (byte)0x3F, //80-87
		(byte)0xF7, (byte)0xF4, (byte)0xE1, (byte)0xA9, (byte)0x8F, (byte)0x3C, (byte)0x3A, (byte)0xF9, //88-95
		(byte)0xFB, (byte)0xF0, (byte)0x19, (byte)0x30, (byte)0x82, (byte)0x09, (byte)0x2E, (byte)0xC9, //96-103
		(byte)0x9D, (byte)0xA0, (byte)0x86, (byte)0x49, (byte)0xEE, (byte)0x6F, (byte)0x4D, (byte)0x6D, //104-111
		(byte)0xC4, (byte)0x2D, (byte)0x81, (byte)0x34, (byte)0x25, (byte)0x87, (byte)0x1B, (byte)0x88, //112-119
		(byte)0xAA, (byte)0xFC, (byte)0x06, (byte)0xA1, (byte)0x12, (byte)0x38, (byte)0xFD, (byte)0x4C, //120-127
		(byte)0x42, (byte)0x72, (byte)0x64, (byte)0x13, (byte)0x37, (byte)0x24, (byte)0x6A, (byte)0x75, //128-135
		(byte)0x77, (byte)0x43, (byte)0xFF, (byte)0xE6, (byte)0xB4, (byte)0x4B, (byte)0x36, (byte)0x5C, //136-143
		(byte)0xE4, (byte)0xD8, (byte)0x35, (byte)0x3D, (byte)0x45, (byte)0xB9, (byte)0x2C, (byte)0xEC, //144-151
		(byte)0xB7, (byte)0x31, (byte)0x2B, (byte)0x29, (byte)0x07, (byte)0x68, (byte)0xA3, (byte)0x0E, //152-159
		(byte)0x69, (byte)0x7B, (byte)0x18, (byte)0x9E, (byte)0x21, (byte)0x39, (byte)0xBE, (byte)0x28, //160-167
		(byte)0x1A, (byte)0x5B, (byte)0x78, (byte)0xF5, (byte)0x23, (byte)0xCA, (byte)0x2A, (byte)0xB0, //168-175
		(byte)0xAF, (byte)0x3E, (byte)0xFE, (byte)0x04, (byte)0x8C, (byte)0xE7, (byte)0xE5, (byte)0x98, //176-183
		(byte)0x32, (byte)0x95, (byte)0xD3, (byte)0xF6, (byte)0x4A, (byte)0xE8, (byte)0xA6, (byte)0xEA, //184-191
		(byte)0xE9, (byte)0xF3, (byte)0xD5, (byte)0x2F, (byte)0x70, (byte)0x20, (byte)0xF2, (byte)0x1F, //192-199
		(byte)0x05, (byte)0x67, (byte)0xAD, (byte)0x55, (byte)0x10, (byte)0xCE, (byte)0xCD, (byte)0xE3, //200-207
		(byte)0x27, (byte)0x3B, (byte)0xDA, (byte)0xBA, (byte)0xD7, (byte)0xC2, (byte)0x26, (byte)0xD4, //208-215
		(byte)0x91, (byte)0x1D, (byte)0xD2, (byte)0x1C, (byte)0x22, (byte)0x33, (byte)0xF8, (byte)0xFA, //216-223
		(byte)0xF1, (byte)0x5A, (byte)0xEF, (byte)0xCF, (byte)0x90, (byte)0xB6, (byte)0x8B, (byte)0xB5, //224-231
		(byte)0xBD, (byte)0xC0, (byte)0xBF, (byte)0x08, (byte)0x97, (byte)0x1E, (byte)0x6C, (byte)0xE2, //232-239
		(byte)0x61, (byte)0xE0, (byte)0xC6, (byte)0xC1, (byte)0x59, (byte)0xAB, (byte)0xBB, (byte)0x58, //240-247
		(byte)0xDE, (byte)0x5F, (byte)0xDF, (byte)0x60, (byte)0x79, (byte)0x7E, (byte)0xB2, (byte)0x8A  //248-255
	};
	
	
	/**
	 * Returns a decoded copy of data when the file's encryption type is COMPRESSIBLE or HIGH, and
	 * returns the same array object unchanged for any other type. blockId matters only in HIGH
	 * mode, where it seeds a per-byte key, so each block must be decoded with its own id. An empty
	 * array gives an empty copy.
	 */
	private static byte[] decryptBlock(PstFile file, byte[] data, long blockId) { 
		
		// The type is tested once per branch; a type other than these two takes neither branch and
		// the input is passed back as given.
		if (file.getEncryptionType() == EncryptionType.COMPRESSIBLE) {
		
			// Decoding fills a new array, so the caller's buffer is never modified by this method.
			byte[] newBuffer = new byte[data.length];
					
			for (int index = 0; index < data.length; index++) {
				// Masking turns the signed byte into 0–255 so it can index the table; byte 0x80
				// would otherwise be -128 and fall outside the array.
				int value = data[index] & 0xFF;
				newBuffer[index] = compressionTable[value];
		    }
			
			data = newBuffer;
		}
		else if (file.getEncryptionType() == EncryptionType.HIGH) {
		
			// HIGH mode also writes into a fresh array and leaves the input intact.
			byte[] newBuffer = new byte[data.length];
					
			// The short cast keeps only the low 16 bits, so the key is bits 16–31 of blockId XOR
			// bits 0–15. For blockId 0x00012345 that is 0x0001 ^ 0x2345 = 0x2344, which gives low
			// byte 0x44 and high byte 0x23 for the first input byte.
			short key = (short)(((blockId & 0xFFFF0000) >> 16) ^ (blockId & 0xFFFF));

			for (int index = 0; index < data.length; index++) {
				
				// the key bytes advance with every decoded byte
				byte low = (byte) key;
				// The high byte is taken from the key as already incremented for earlier bytes, so
				// when the low byte wraps from 0xFF to 0x00 the high byte rises by one; key 0x23FF
				// becomes 0x2400 for the next input byte.
				byte high = (byte) ((key >> 8) & 0xFF);
				
				int value = data[index] & 0xFF;
				// Each (byte) cast reduces a sum or difference modulo 256, and the signed result
				// is masked again before it is used as an index, so a negative intermediate still
				// maps to an index from 128 to 255.
				int b = (byte) (value + (low & 0xFF));
				b = highTableOne[b & 0xFF] & 0xFF;
				b = (byte) (b + (high & 0xFF));
				b = highTableTwo[b & 0xFF] & 0xFF;
				// The chain runs add low, lookup one, add high, lookup two, subtract high, lookup
				// compressionTable, subtract low; changing the order or any operand changes every
				// decoded byte.
				b = (byte)(b - (high & 0xFF));
				b = compressionTable[b & 0xFF] & 0xFF;
				b = (byte)(b - (low & 0xFF));

				newBuffer[index] = (byte)(b & 0xFF);
				// Incremented after each byte, so byte n of the block is decoded with the seed
				// plus n, wrapping within 16 bits.
				key++;
			}
			
			data = newBuffer;
		}
		
		return data; 
	}
	
	
	/**
	 * Parses one node page into a BTreeNode2 whose map is keyed by each entry's 32-bit key, and
	 * returns null when block is null. Level-0 entries with a non-zero sub-node id are expanded
	 * recursively, so a whole subtree is read eagerly; the depth of that recursion is set only by
	 * the ids stored in the file. The reader's position moves with each seek, so callers cannot
	 * rely on it afterwards.
	 */
	static BTreeNode2 readBTreeNode(PstFileReader file, IndexRecord block) throws IOException {

		BTreeNode2 node = null;

		if (block != null) {
			// Every read here and in the recursive calls seeks first, so no read depends on where
			// the reader was left by an earlier one.
			file.seek(block.getOffset());

			// The whole page is read in one call; its size comes from the index record and is
			// narrowed to int.
			byte[] buffer = new byte[block.getSize().intValue()];

			file.read(buffer);

			node = new BTreeNode2();
			// Byte 1 of the page holds the level, which later selects the entry layout; byte 0 is
			// not examined.
			node.setLevel(buffer[1]);

			byte[] countArray = new byte[2];
			System.arraycopy(buffer, 2, countArray, 0, 2);
			// Bytes 2–3 hold the entry count, little-endian.
			LittleEndianShort count = new LittleEndianShort(countArray);
			node.setCount(count.shortValue());

			if (file.getPstFile().is64Bit()) {
				file.readInt();
			}

			// Entry stride in bytes: level 0 uses 12 in the 32-bit layout and 24 in the 64-bit
			// one, level 1 uses 8 or 16, and any other level keeps the 12 set here for both
			// layouts.
			int entrySize = 12;
			
			if (node.getLevel() == 0 && !file.getPstFile().is64Bit()) {
				entrySize = 12;
			}
			else if (node.getLevel() == 0 && file.getPstFile().is64Bit()) {
				entrySize = 24;
			}
			else if (node.getLevel() == 1 && !file.getPstFile().is64Bit()) {
				entrySize = 8;
			}
			else if (node.getLevel() == 1 && file.getPstFile().is64Bit()) {
				entrySize = 16;
			}
			
			// Entries sit back to back after the page header, so entry index starts at index *
			// entrySize plus the fixed field offsets used below.
			for (int index = 0; index < node.getCount(); index++) {
				BTreeEntry descriptor = new BTreeEntry();

				if (!file.getPstFile().is64Bit()) {
					byte[] keyArray = new byte[4];
					// With the 4-byte header, entry i starts at 4 + i * entrySize; in the 32-bit
					// layout the key is its first 4 bytes and the block id the next 4, so for i =
					// 2 and stride 12 they are bytes 28–31 and 32–35.
					System.arraycopy(buffer, (index * entrySize) + 4, keyArray, 0, 4);
					DoubleWord key = new DoubleWord(keyArray);
					descriptor.setKey(key);

					byte[] dataArray = new byte[4];
					System.arraycopy(buffer, (index * entrySize) + 8, dataArray, 0, 4);
					DoubleWord blockId = new DoubleWord(dataArray);
					descriptor.setBlockId(blockId.longValue());					
					
					// Level-1 entries stop after the block id and never receive children.
					if (node.getLevel() == 0) {
						byte[] subNodeIdArray = new byte[4];
						// Level-0 entries add a sub-node id as a third 4-byte field, bytes 36–39
						// for i = 2.
						System.arraycopy(buffer, (index * entrySize) + 12, subNodeIdArray, 0, 4);
						DoubleWord subNodeId = new DoubleWord(subNodeIdArray);
						descriptor.setSubNodeId(subNodeId.longValue());
						
						// A sub-node id of zero means no child; a non-zero id is resolved with
						// findBlock, which ignores its lowest bit, and the child page is read
						// recursively. If findBlock finds no record, the recursive call receives
						// null and the entry's children are set to null.
						if (descriptor.getSubNodeId() > 0) {
							descriptor.setChildren(readBTreeNode(file, findBlock(file.getPstFile().getBlockBTree(), descriptor.getSubNodeId())));
						}
					}
				}
				else {
					byte[] keyArray = new byte[4];
					// In the 64-bit layout the 4-byte key starts 8 bytes into the entry's region
					// and the block id is a full 8-byte value 16 bytes in; for i = 1 and stride 24
					// these are bytes 32–35 and 40–47.
					System.arraycopy(buffer, (index * entrySize) + 8, keyArray, 0, 4);
					DoubleWord key = new DoubleWord(keyArray);
					descriptor.setKey(key);
					
					file.readInt();
					
					byte[] blockIdArray = new byte[8];
					System.arraycopy(buffer, (index * entrySize) + 16, blockIdArray, 0, 8);

					// Wrapping in a little-endian ByteBuffer reads the eight bytes as one signed
					// long, least significant byte first.
					ByteBuffer byteBuffer = ByteBuffer.wrap(blockIdArray);
					byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
					descriptor.setBlockId(byteBuffer.getLong());
					
					if (node.getLevel() == 0) {
						byte[] subNodeIdArray = new byte[8];
						// The 64-bit sub-node id follows 24 bytes into the entry's region, for
						// example bytes 48–55 for i = 1.
						System.arraycopy(buffer, (index * entrySize) + 24, subNodeIdArray, 0, 8);

						ByteBuffer subNodeByteBuffer = ByteBuffer.wrap(subNodeIdArray);
						subNodeByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
						descriptor.setSubNodeId(subNodeByteBuffer.getLong());
						
						// Same child expansion as in the 32-bit branch, with the 8-byte id.
						if (descriptor.getSubNodeId() > 0) {
							descriptor.setChildren(readBTreeNode(file, findBlock(file.getPstFile().getBlockBTree(), descriptor.getSubNodeId())));
						}
					}
				}

				// Entries are keyed by the key's long value, so a later entry with the same key
				// replaces an earlier one and the map can hold fewer entries than the stored
				// count.
				node.getNodes().put(descriptor.getKey().longValue(), descriptor);
			}
		}

		// Null only when block was null; otherwise a node whose map was filled from the count
		// stored in the page.
		return node;
	}
	
	
	/**
	 * Reads and decodes the block's data and picks a Table implementation from the little-endian
	 * 16-bit value at bytes 2–3; each of the four accepted values maps to one class, and any other
	 * value, a null buffer or an empty buffer yields null. The same node and block are passed to
	 * whichever constructor runs.
	 */
	static Table openTableFromBlock(PstFileReader file, IndexRecord block, BTreeNode2 btreeNode) throws IOException {
		
		Table table = null;
		
		byte[] buffer = readBlockData(file, block);

		// A null or empty decode result gives a null table rather than an exception.
		if (buffer != null && buffer.length > 0) {
			byte[] signatureArray = new byte[2];
			// The signature read needs at least four bytes of decoded data.
			System.arraycopy(buffer, 2, signatureArray, 0, 2);
			LittleEndianShort signature = new LittleEndianShort(signatureArray);

			if (signature.intValue() == 0xBCEC) {
				table = new PropertyTable(file, buffer, btreeNode, block);
			}
			else if (signature.intValue() == 0x7CEC) {
				table = new WideTable(file, buffer, btreeNode, block);
			}
			else if (signature.intValue() == 0xACEC) {
				table = new PagedTable(file, buffer, btreeNode, block);
			}
			else if (signature.intValue() == 0x9CEC) {
				table = new LegacyTable(file, buffer, btreeNode, block);
			}
		}
		
		return table;
	}
	
	
	/**
	 * Looks up the entry keyed 1682 in the node's map, resolves its block id through the file's
	 * block tree, and builds a Table from that block with the same signature dispatch as
	 * openTableFromBlock. Returns null when the node, the entry, the block or a recognised
	 * signature is missing; createItem uses the result as the recipient table.
	 */
	private static Table findTableInNode(PstFileReader file, BTreeNode2 node) throws IOException {

		Table table = null;
	
		if (node != null) {			
			BTreeEntry descriptor = node.getNodes().get(1682L);
			
			if (descriptor != null) {				
				IndexRecord block = file.getPstFile().getBlockBTree().findItem(descriptor.getBlockId());

				if (block != null) {
					byte[] buffer = readBlockData(file, block);			
					
					if (buffer != null && buffer.length > 0) {
						byte[] signatureArray = new byte[2];
						System.arraycopy(buffer, 2, signatureArray, 0, 2);
						LittleEndianShort signature = new LittleEndianShort(signatureArray);

						if (signature.intValue() == 0xBCEC) {
							table = new PropertyTable(file, buffer, node, block);
						}
						else if (signature.intValue() == 0x7CEC) {
							table = new WideTable(file, buffer, node, block);
						}
						else if (signature.intValue() == 0xACEC) {
							table = new PagedTable(file, buffer, node, block);
						}
						else if (signature.intValue() == 0x9CEC) {
							table = new LegacyTable(file, buffer, node, block);
						}
					} 					 			
				}				
			}										
		}
		
		return table;
	}
	
	
	/**
	 * Returns the bytes of one logical block: either the block itself run through decryptBlock or,
	 * when it is a list of block ids, the decoded contents of the listed blocks joined in list
	 * order. The list test reads bytes 0 and 1 as stored, before any decoding. Listed ids that the
	 * block tree cannot resolve are skipped without error, so the result can be shorter than the
	 * list implies.
	 */
	static byte[] readBlockData(PstFileReader file, IndexRecord block) throws IOException {

		byte[] buffer;
		byte[] result = null;

		// Seeking first means the method does not depend on where the reader was left by an
		// earlier call.
		file.seek(block.getOffset());

		buffer = new byte[block.getSize().intValue()];

		file.read(buffer);

		// A first byte of 1 with a second byte of 1 marks a single-level list, and a second byte
		// of 2 marks a two-level list whose entries may themselves be lists.
		if (buffer[0] == 0x01 && (buffer[1] == 0x01 || buffer[1] == 0x02)) {
			boolean useNestedXblock = false;

			if (buffer[1] == 0x02) {
				useNestedXblock = true;
			}

			// When ValueArray reports the list invalid, control falls through to decode the
			// original buffer as plain data; buffer has not been reassigned at that point.
			ValueArray array = new ValueArray(buffer, file.getPstFile().is64Bit());

			if (array.isValid()) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

				// Blocks are appended in the order of the id array, which fixes the byte order of
				// the joined result.
				for (int index = 0; index < array.getValues().length; index++) {
					IndexRecord subBlock = file.getPstFile().getBlockBTree().findItem(array.getValues()[index]);

					if (subBlock != null) {
						file.seek(subBlock.getOffset());

						buffer = new byte[subBlock.getSize().intValue()];

						file.read(buffer);
						
						// In two-level mode a listed block that starts with 1, 1 is expanded: each
						// id it names is read, decoded and appended, and the joined bytes replace
						// buffer.
						if (useNestedXblock && buffer[0] == 0x01 && buffer[1] == 0x01) {
							
							ValueArray subArray = new ValueArray(buffer, file.getPstFile().is64Bit());
							
							ByteArrayOutputStream nestedStream = new ByteArrayOutputStream();		
							
							for (int i = 0; i < subArray.getValues().length; i++) {
								// Nested ids are resolved one by one, and ids the block tree
								// cannot resolve are skipped just as at the outer level.
								IndexRecord nestedBlock = file.getPstFile().getBlockBTree().findItem(subArray.getValues()[i]);

								if (nestedBlock != null) {
									file.seek(nestedBlock.getOffset());

									byte[] nestedBuffer = new byte[nestedBlock.getSize().intValue()];

									file.read(nestedBuffer);
									
									// Each leaf is decoded with its own block id, since HIGH mode
									// keys every block separately.
									byte[] decrypted = decryptBlock(file.getPstFile(), nestedBuffer, nestedBlock.getBlockId());
									nestedStream.write(decrypted, 0, decrypted.length);
								}
							}
							
							// nestedStream holds only this listed block's leaves; the result is
							// then appended to outputStream like any other listed block.
							buffer = nestedStream.toByteArray();
						}
						
						// Only single-level lists decode each listed block here; in two-level mode
						// decoding happened per leaf above, and a listed block that does not start
						// with 1, 1 is appended as read.
						if (!useNestedXblock) {
							buffer = decryptBlock(file.getPstFile(), buffer, subBlock.getBlockId());
						}
						
						outputStream.write(buffer, 0, buffer.length);
					}
				}

				// The joined bytes are returned directly; the decode after this branch is reached
				// only for non-list blocks and invalid lists.
				result = outputStream.toByteArray();

				return result;
			}
		}

		// A plain block is decoded with its own id.
		result = decryptBlock(file.getPstFile(), buffer, block.getBlockId());

		return result;
	}
	
	
	/**
	 * Returns one decoded block from a single-level list, chosen by index among the listed ids;
	 * for any other block the index is ignored and the whole block is decoded. If the chosen id is
	 * not in the block tree the result is an empty array. index must lie within the list, or the
	 * array access throws.
	 */
	static byte[] readSubBlock(PstFileReader file, IndexRecord block, int index) throws IOException {

		byte[] buffer;

		file.seek(block.getOffset());

		buffer = new byte[block.getSize().intValue()];

		file.read(buffer);

		// Only single-level lists are split here; a block marked 1, 2 is decoded whole like a
		// plain block.
		if (buffer[0] == 0x01 && buffer[1] == 0x01) {
			ValueArray array = new ValueArray(buffer, file.getPstFile().is64Bit());
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();			

			// The id at position index is looked up directly, so index 0 selects the first listed
			// block.
			IndexRecord subBlock = file.getPstFile().getBlockBTree().findItem(array.getValues()[index]);

			if (subBlock != null) {
				file.seek(subBlock.getOffset());

				buffer = new byte[subBlock.getSize().intValue()];

				file.read(buffer);		
				buffer = decryptBlock(file.getPstFile(), buffer, subBlock.getBlockId());
				outputStream.write(buffer, 0, buffer.length);
			}
			
			// The stream holds at most one block, so the result is that block's decoded bytes or
			// an empty array.
			return outputStream.toByteArray();
		}

		// Decoded with the outer block's id, as in readBlockData.
		byte[] result = decryptBlock(file.getPstFile(), buffer, block.getBlockId());

		return result;
	}
	
	
	/**
	 * Looks up a block record by id with its lowest bit cleared, so 0x25 and 0x24 both map to key
	 * 0x24. The shifts are arithmetic, so this equals blockId & ~1 for negative ids as well.
	 * Whatever the items lookup holds for that key is cast to IndexRecord and returned.
	 */
	static IndexRecord findBlock(BlockTable blocks, long blockId) {
		return (IndexRecord)blocks.getItems().get((blockId >> 1) << 1);
	}
	
	
	/**
	 * Splits a buffer laid out as a little-endian count, then count 4-byte start offsets, then the
	 * record bytes; record i runs from offset i to offset i + 1, and the last record runs to the
	 * end of the buffer. For a 20-byte buffer with count 2 and offsets 12 and 16 the records are
	 * bytes 12–15 and 16–19.
	 */
	static List<byte[]> splitBlockRecords(byte[] hnpm) {   
	    
	    List<byte[]> records = new ArrayList<byte[]>();
	    
	    // Fewer than four bytes cannot hold the count, so an empty list is returned.
	    if (hnpm == null || hnpm.length < 4) {
            return records;
        }
	    
	    ByteBuffer hnpmBuffer = ByteBuffer.wrap(hnpm);
	    hnpmBuffer.order(ByteOrder.LITTLE_ENDIAN);
	
	    // The count is read little-endian from bytes 0–3 and advances the buffer position, though
	    // later reads use absolute offsets.
	    int count = hnpmBuffer.getInt();
	    
	    // The long shift keeps the size check from overflowing: count 65535 needs 4 + 262140 bytes
	    // for its offset table, and smaller buffers are rejected with an empty list.
	    if (count < 0 || count > 65535 || ((long)count << 2) + 4 > hnpm.length) {
	    	return new ArrayList<byte[]>();
	    }
	    
		for (int index = 0; index < count; index++) {
			// Offset i is read from byte 4 + 4i, so offset 0 comes from bytes 4–7.
			int currentOffset = hnpmBuffer.getInt((index << 2) + 4);
			int newOffset = hnpm.length;
			
			if (index < count - 1) {
				// The next record's start marks this one's end; reading it stays in bounds because
				// the whole offset table was checked to fit.
				newOffset = hnpmBuffer.getInt((index << 2) + 8);
			}
			
			// Records whose range is negative, reversed or past the end are skipped rather than
			// rejected, so the list can hold fewer than count records and later records move to
			// lower positions.
			if (currentOffset >= 0 && newOffset >= currentOffset && newOffset <= hnpm.length) {
				int recordLength = newOffset - currentOffset;
				byte[] record = new byte[recordLength];
				System.arraycopy(hnpm, currentOffset, record, 0, record.length);
				records.add(record);
			}
		}
		
		return records;                                                            
	}
	
	
	/**
	 * Builds an Item, or a subclass chosen from the message class, from a property table, copying
	 * each recognised property that is present and leaving absent ones at the field's default.
	 * offset becomes the item id and part of its entry id, and parentId is stored as given. After
	 * the fixed properties it resolves named properties through the file's name-to-id map,
	 * collects extended properties, then reads recipients through findTableInNode and attachments
	 * through readAttachments from node.
	 */
	static Item createItem(PstFileReader file, BTreeNode2 node, Table properties, long offset, long parentId) throws IOException {
				
		Item item = null;
		String messageClass = null;
		
		// A missing message class leaves messageClass null, which sends the dispatch below to the
		// plain Item case and stores null on the item.
		if (properties.getEntry(MapiPropertyTag.PR_MESSAGE_CLASS) != null) {
			messageClass = properties.getEntry(MapiPropertyTag.PR_MESSAGE_CLASS).getStringValue();
		}
		
		// Each class test accepts the exact name or that name followed by a dot and a suffix, so
		// "IPM.Note.Custom" becomes a Message while "IPM.Notes" falls through to Item. Tests are
		// case-sensitive, except that the report case lists both "Report." and "REPORT." prefixes.
		if (messageClass != null && (messageClass.equals("IPM.Note") || messageClass.startsWith("IPM.Note."))) {
			item = new Message();
		}
		else if (messageClass != null && (messageClass.equals("IPM.Appointment") || messageClass.startsWith("IPM.Appointment."))) {
			item = new Appointment();
		}
		else if (messageClass != null && (messageClass.equals("IPM.Contact") || messageClass.startsWith("IPM.Contact."))) {
			item = new Contact();
		}
		else if (messageClass != null && (messageClass.equals("IPM.Task") || messageClass.startsWith("IPM.Task."))) {
			item = new Task();
		}
		else if (messageClass != null && (messageClass.startsWith("IPM.Schedule.Meeting.") || messageClass.startsWith("IPM.TaskRequest."))) {
			item = new CalendarMessage();
		}
		else if (messageClass != null && (messageClass.equals("IPM.Report") || messageClass.startsWith("IPM.Report.") || messageClass.startsWith("Report.") || messageClass.startsWith("REPORT."))) {
			item = new ReportMessage();
		}
		else if (messageClass != null && messageClass.startsWith("IPM.Document.")) {
			item = new Document();
		}
		else if (messageClass != null && messageClass.equals("IPM.Activity")) {
			item = new Journal();
		}
		else if (messageClass != null && messageClass.equals("IPM.Post")) {
			item = new Post();
		}
		else if (messageClass != null && messageClass.equals("IPM.StickyNote")) {
			item = new Note();
		}
		else if (messageClass != null && messageClass.equals("IPM.DistList")) {
			item = new DistributionList();
		}
		else if (messageClass != null && messageClass.equals("IPM.TaskRequest")) {
			item = new TaskRequest();
		}
		else {
			// Null, empty and unmatched class names all produce a base Item.
			item = new Item();
		}
		
		// Fields are assigned directly rather than through setters, relying on Item's members
		// being visible within this package.
		item.pstFile = file.getPstFile();
		item.id = offset;
		item.parentId = parentId;
		item.table = properties;
		item.messageClass = messageClass;
		
		// The entry id is built only when the store has a record key: bytes 4–19 take the first 16
		// key bytes, bytes 20–23 take offset as produced by DoubleWord, and bytes 0–3 stay zero.
		// The key must hold at least 16 bytes or the copy throws.
		if (file.getPstFile().getMessageStore().getRecordKey() != null) {		
			item.entryId = new byte[24];
			System.arraycopy(file.getPstFile().getMessageStore().getRecordKey(), 0, item.entryId, 4, 16);
			
			DoubleWord id = new DoubleWord(offset);
			System.arraycopy(id.toBytes(), 0, item.entryId, 20, 4);
		}
		       
		// Only the first of subject, body and display-to that is present decides the encoding; if
		// that one is not of type STRING, encoding keeps its default even when a later one is
		// STRING. A subject stored as STRING8 with a STRING body therefore leaves encoding
		// unchanged.
		if (properties.getEntry(MapiPropertyTag.PR_SUBJECT) != null) {
			TableEntry entry = properties.getEntry(MapiPropertyTag.PR_SUBJECT);
			
			if (entry.getPropertyTag() != null && entry.getPropertyTag().getType() == PropertyType.STRING) {
				item.encoding = Encoding.UNICODE;
			}
		}
		else if (properties.getEntry(MapiPropertyTag.PR_BODY) != null) {
			TableEntry entry = properties.getEntry(MapiPropertyTag.PR_BODY);
			
			if (entry.getPropertyTag() != null && entry.getPropertyTag().getType() == PropertyType.STRING) {
				item.encoding = Encoding.UNICODE;
			}
		}
		else if (properties.getEntry(MapiPropertyTag.PR_DISPLAY_TO) != null) {
			TableEntry entry = properties.getEntry(MapiPropertyTag.PR_DISPLAY_TO);
			
			if (entry.getPropertyTag() != null && entry.getPropertyTag().getType() == PropertyType.STRING) {
				item.encoding = Encoding.UNICODE;
			}
		}
				
		if (properties.getEntry(MapiPropertyTag.PR_SUBJECT) != null) {
			item.subject = properties.getEntry(MapiPropertyTag.PR_SUBJECT).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SUBJECT_PREFIX) != null) {
			item.subjectPrefix = properties.getEntry(MapiPropertyTag.PR_SUBJECT_PREFIX).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_CONVERSATION_TOPIC) != null) {
			item.conversationTopic = properties.getEntry(MapiPropertyTag.PR_CONVERSATION_TOPIC).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_DISPLAY_BCC) != null) {
			item.displayBcc = properties.getEntry(MapiPropertyTag.PR_DISPLAY_BCC).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_DISPLAY_CC) != null) {
			item.displayCc = properties.getEntry(MapiPropertyTag.PR_DISPLAY_CC).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_DISPLAY_TO) != null) {
			item.displayTo = properties.getEntry(MapiPropertyTag.PR_DISPLAY_TO).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_NORMALIZED_SUBJECT) != null) {
			item.normalizedSubject = properties.getEntry(MapiPropertyTag.PR_NORMALIZED_SUBJECT).getStringValue();						
		}
		
		// The body is searched by tag with an explicit type, first STRING and then STRING8; when
		// both exist the STRING8 value is assigned last and wins.
		if (properties.findEntry(MapiPropertyTag.PR_BODY.getTag(), PropertyType.STRING) != null) {
			item.body = properties.findEntry(MapiPropertyTag.PR_BODY.getTag(), PropertyType.STRING).getStringValue();
		}
		
		if (properties.findEntry(MapiPropertyTag.PR_BODY.getTag(), PropertyType.STRING8) != null) {
			item.body = properties.findEntry(MapiPropertyTag.PR_BODY.getTag(), PropertyType.STRING8).getStringValue();
		}
		
		// The HTML body is kept as raw bytes; no charset decoding happens here.
		if (properties.getEntry(MapiPropertyTag.PR_HTML) != null) {
			item.bodyHtml = properties.getEntry(MapiPropertyTag.PR_HTML).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RTF_COMPRESSED) != null) {
			item.rtfCompressed = properties.getEntry(MapiPropertyTag.PR_RTF_COMPRESSED).getBinaryValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SEARCH_KEY) != null) {
			item.searchKey = properties.getEntry(MapiPropertyTag.PR_SEARCH_KEY).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_CREATION_TIME) != null) {
			item.creationTime = properties.getEntry(MapiPropertyTag.PR_CREATION_TIME).getDateTimeValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_LAST_MODIFICATION_TIME) != null) {
			item.lastModificationTime = properties.getEntry(MapiPropertyTag.PR_LAST_MODIFICATION_TIME).getDateTimeValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_MESSAGE_DELIVERY_TIME) != null) {
			item.messageDeliveryTime = properties.getEntry(MapiPropertyTag.PR_MESSAGE_DELIVERY_TIME).getDateTimeValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_CLIENT_SUBMIT_TIME) != null) {
			item.clientSubmitTime = properties.getEntry(MapiPropertyTag.PR_CLIENT_SUBMIT_TIME).getDateTimeValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_CREATOR_NAME) != null) {
			item.creatorName = properties.getEntry(MapiPropertyTag.PR_CREATOR_NAME).getStringValue();			
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_LAST_MODIFIER_NAME) != null) {
			item.lastModifierName = properties.getEntry(MapiPropertyTag.PR_LAST_MODIFIER_NAME).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_INTERNET_MESSAGE_ID) != null) {
			item.internetMessageId = properties.getEntry(MapiPropertyTag.PR_INTERNET_MESSAGE_ID).getStringValue();						
		}
		
		// Integer properties are stored exactly as getIntegerValue returns them; no range or
		// code-page check happens here.
		if (properties.getEntry(MapiPropertyTag.PR_MESSAGE_CODEPAGE) != null) {
			item.codePage = properties.getEntry(MapiPropertyTag.PR_MESSAGE_CODEPAGE).getIntegerValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_ACTION) != null) {
			item.iconIndex = properties.getEntry(MapiPropertyTag.PR_ACTION).getIntegerValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_MESSAGE_SIZE) != null) {
			item.size = properties.getEntry(MapiPropertyTag.PR_MESSAGE_SIZE).getIntegerValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_INTERNET_CPID) != null) {
			item.internetCodePage = properties.getEntry(MapiPropertyTag.PR_INTERNET_CPID).getIntegerValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_CONVERSATION_INDEX) != null) {
			item.conversationIndex = properties.getEntry(MapiPropertyTag.PR_CONVERSATION_INDEX).getBinaryValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_ATTR_HIDDEN) != null) {
			item.hidden = properties.getEntry(MapiPropertyTag.PR_ATTR_HIDDEN).getBooleanValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_ATTR_READONLY) != null) {
			item.readOnly = properties.getEntry(MapiPropertyTag.PR_ATTR_READONLY).getBooleanValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_ATTR_SYSTEM) != null) {
			item.system = properties.getEntry(MapiPropertyTag.PR_ATTR_SYSTEM).getBooleanValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_DISABLE_FULL_FIDELITY) != null) {
			item.disableFullFidelity = properties.getEntry(MapiPropertyTag.PR_DISABLE_FULL_FIDELITY).getBooleanValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HASATTACH) != null) {
			item.hasAttachment = properties.getEntry(MapiPropertyTag.PR_HASATTACH).getBooleanValue();
		}

		if (properties.getEntry(MapiPropertyTag.PR_RTF_IN_SYNC) != null) {
			item.rtfInSync = properties.getEntry(MapiPropertyTag.PR_RTF_IN_SYNC).getBooleanValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENSITIVITY) != null) {
			// Enumerated properties go through EnumConverters, which turns the stored integer into
			// the matching enum value for the item field.
			item.sensitivity = EnumConverters.sensitivityOf(properties.getEntry(MapiPropertyTag.PR_SENSITIVITY).getIntegerValue());						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_IMPORTANCE) != null) {
			item.importance = EnumConverters.importanceOf(properties.getEntry(MapiPropertyTag.PR_IMPORTANCE).getIntegerValue());
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_PRIORITY) != null) {
			item.priority = EnumConverters.priorityOf(properties.getEntry(MapiPropertyTag.PR_PRIORITY).getIntegerValue());
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_FLAG_ICON) != null) {
			item.flagIcon = EnumConverters.flagIconOf(properties.getEntry(MapiPropertyTag.PR_FLAG_ICON).getIntegerValue());						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_FLAG_STATUS) != null) {
			item.flagStatus = EnumConverters.flagStatusOf(properties.getEntry(MapiPropertyTag.PR_FLAG_STATUS).getIntegerValue());						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_OBJECT_TYPE) != null) {
			item.objectType = EnumConverters.objectTypeOf(properties.getEntry(MapiPropertyTag.PR_OBJECT_TYPE).getIntegerValue());						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_ADDRTYPE) != null) {
			item.receivedRepresentingAddressType = properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_ADDRTYPE).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_EMAIL_ADDRESS) != null) {
			item.receivedRepresentingEmailAddress = properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_EMAIL_ADDRESS).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_ENTRYID) != null) {
			item.receivedRepresentingEntryId = properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_ENTRYID).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_NAME) != null) {
			item.receivedRepresentingName = properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_SEARCH_KEY) != null) {
			item.receivedRepresentingSearchKey = properties.getEntry(MapiPropertyTag.PR_RCVD_REPRESENTING_SEARCH_KEY).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_ADDRTYPE) != null) {
			item.receivedByAddressType = properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_ADDRTYPE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_EMAIL_ADDRESS) != null) {
			item.receivedByEmailAddress = properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_EMAIL_ADDRESS).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_ENTRYID) != null) {
			item.receivedByEntryId = properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_ENTRYID).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_NAME) != null) {
			item.receivedByName = properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_SEARCH_KEY) != null) {
			item.receivedBySearchKey = properties.getEntry(MapiPropertyTag.PR_RECEIVED_BY_SEARCH_KEY).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENDER_ADDRTYPE) != null) {
			item.senderAddressType = properties.getEntry(MapiPropertyTag.PR_SENDER_ADDRTYPE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENDER_EMAIL_ADDRESS) != null) {
			item.senderEmailAddress = properties.getEntry(MapiPropertyTag.PR_SENDER_EMAIL_ADDRESS).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENDER_ENTRYID) != null) {
			item.senderEntryId = properties.getEntry(MapiPropertyTag.PR_SENDER_ENTRYID).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENDER_NAME) != null) {
			item.senderName = properties.getEntry(MapiPropertyTag.PR_SENDER_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENDER_SEARCH_KEY) != null) {
			item.senderSearchKey = properties.getEntry(MapiPropertyTag.PR_SENDER_SEARCH_KEY).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_ADDRTYPE) != null) {
			item.sentRepresentingAddressType = properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_ADDRTYPE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_EMAIL_ADDRESS) != null) {
			item.sentRepresentingEmailAddress = properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_EMAIL_ADDRESS).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_ENTRYID) != null) {
			item.sentRepresentingEntryId = properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_ENTRYID).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_NAME) != null) {
			item.sentRepresentingName = properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_SEARCH_KEY) != null) {
			item.sentRepresentingSearchKey = properties.getEntry(MapiPropertyTag.PR_SENT_REPRESENTING_SEARCH_KEY).getBinaryValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_TRANSPORT_MESSAGE_HEADERS) != null) {
			item.transportMessageHeaders = properties.getEntry(MapiPropertyTag.PR_TRANSPORT_MESSAGE_HEADERS).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_LAST_VERB_EXECUTION_TIME) != null) {
			item.lastVerbExecutionTime = properties.getEntry(MapiPropertyTag.PR_LAST_VERB_EXECUTION_TIME).getDateTimeValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_LAST_VERB_EXECUTED) != null) {
			item.lastVerbExecuted = EnumConverters.lastVerbOf(properties.getEntry(MapiPropertyTag.PR_LAST_VERB_EXECUTED).getIntegerValue());						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_MESSAGE_FLAGS) != null) {
			item.messageFlags = EnumConverters.messageFlagsOf(properties.getEntry(MapiPropertyTag.PR_MESSAGE_FLAGS).getIntegerValue());						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BIRTHDAY) != null) {
			item.birthday = properties.getEntry(MapiPropertyTag.PR_BIRTHDAY).getDateTimeValue();
		}
		
		// Multi-valued strings are appended to the item's existing list rather than replacing it,
		// and the array is fetched again on every pass of the loop.
		if (properties.getEntry(MapiPropertyTag.PR_CHILDRENS_NAMES) != null) {
			
			for (int i = 0; i < properties.getEntry(MapiPropertyTag.PR_CHILDRENS_NAMES).getStringArrayValue().length; i++) {				
				item.childrenNames.add(properties.getEntry(MapiPropertyTag.PR_CHILDRENS_NAMES).getStringArrayValue()[i]);
			}			
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_ASSISTANT) != null) {
			item.assistentName = properties.getEntry(MapiPropertyTag.PR_ASSISTANT).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_ASSISTANT_TELEPHONE_NUMBER) != null) {
			item.assistentPhone = properties.getEntry(MapiPropertyTag.PR_ASSISTANT_TELEPHONE_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS_TELEPHONE_NUMBER) != null) {
			item.businessPhone = properties.getEntry(MapiPropertyTag.PR_BUSINESS_TELEPHONE_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS2_TELEPHONE_NUMBER) != null) {
			item.businessPhone2 = properties.getEntry(MapiPropertyTag.PR_BUSINESS2_TELEPHONE_NUMBER).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS_FAX_NUMBER) != null) {
			item.businessFax = properties.getEntry(MapiPropertyTag.PR_BUSINESS_FAX_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS_HOME_PAGE) != null) {
			item.businessHomePage = properties.getEntry(MapiPropertyTag.PR_BUSINESS_HOME_PAGE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_CALLBACK_TELEPHONE_NUMBER) != null) {
			item.callbackPhone = properties.getEntry(MapiPropertyTag.PR_CALLBACK_TELEPHONE_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_CAR_TELEPHONE_NUMBER) != null) {
			item.carPhone = properties.getEntry(MapiPropertyTag.PR_CAR_TELEPHONE_NUMBER).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_CELLULAR_TELEPHONE_NUMBER) != null) {
			item.cellularPhone = properties.getEntry(MapiPropertyTag.PR_CELLULAR_TELEPHONE_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_COMPANY_MAIN_PHONE_NUMBER) != null) {
			item.companyMainPhone = properties.getEntry(MapiPropertyTag.PR_COMPANY_MAIN_PHONE_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_COMPANY_NAME) != null) {
			item.companyName = properties.getEntry(MapiPropertyTag.PR_COMPANY_NAME).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_COMPUTER_NETWORK_NAME) != null) {
			item.computerNetworkName = properties.getEntry(MapiPropertyTag.PR_COMPUTER_NETWORK_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_CUSTOMER_ID) != null) {
			item.customerId = properties.getEntry(MapiPropertyTag.PR_CUSTOMER_ID).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_DEPARTMENT_NAME) != null) {
			item.departmentName = properties.getEntry(MapiPropertyTag.PR_DEPARTMENT_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_DISPLAY_NAME) != null) {
			item.displayName = properties.getEntry(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_DISPLAY_NAME_PREFIX) != null) {
			item.displayNamePrefix = properties.getEntry(MapiPropertyTag.PR_DISPLAY_NAME_PREFIX).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_FTP_SITE) != null) {
			item.ftpSite = properties.getEntry(MapiPropertyTag.PR_FTP_SITE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_GENERATION) != null) {
			item.generation = properties.getEntry(MapiPropertyTag.PR_GENERATION).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_GIVEN_NAME) != null) {
			item.givenName = properties.getEntry(MapiPropertyTag.PR_GIVEN_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_GOVERNMENT_ID_NUMBER) != null) {
			item.governmentId = properties.getEntry(MapiPropertyTag.PR_GOVERNMENT_ID_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOBBIES) != null) {
			item.hobbies = properties.getEntry(MapiPropertyTag.PR_HOBBIES).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOME2_TELEPHONE_NUMBER) != null) {
			item.homePhone2 = properties.getEntry(MapiPropertyTag.PR_HOME2_TELEPHONE_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_CITY) != null) {
			item.homeAddressCity = properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_CITY).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_COUNTRY) != null) {
			item.homeAddressCountry = properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_COUNTRY).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_POSTAL_CODE) != null) {
			item.homeAddressPostalCode = properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_POSTAL_CODE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_POST_OFFICE_BOX) != null) {
			item.homeAddressPostOfficeBox = properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_POST_OFFICE_BOX).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_STATE_OR_PROVINCE) != null) {
			item.homeAddressState = properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_STATE_OR_PROVINCE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_STREET) != null) {
			item.homeAddressStreet = properties.getEntry(MapiPropertyTag.PR_HOME_ADDRESS_STREET).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOME_FAX_NUMBER) != null) {
			item.homeFax = properties.getEntry(MapiPropertyTag.PR_HOME_FAX_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_HOME_TELEPHONE_NUMBER) != null) {
			item.homePhone = properties.getEntry(MapiPropertyTag.PR_HOME_TELEPHONE_NUMBER).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_INITIALS) != null) {
			item.initials = properties.getEntry(MapiPropertyTag.PR_INITIALS).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_ISDN_NUMBER) != null) {
			item.isdn = properties.getEntry(MapiPropertyTag.PR_ISDN_NUMBER).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_MANAGER_NAME) != null) {
			item.managerName = properties.getEntry(MapiPropertyTag.PR_MANAGER_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_MIDDLE_NAME) != null) {
			item.middleName = properties.getEntry(MapiPropertyTag.PR_MIDDLE_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_NICKNAME) != null) {
			item.nickname = properties.getEntry(MapiPropertyTag.PR_NICKNAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_OFFICE_LOCATION) != null) {
			item.officeLocation = properties.getEntry(MapiPropertyTag.PR_OFFICE_LOCATION).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_CITY) != null) {
			item.otherAddressCity = properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_CITY).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_COUNTRY) != null) {
			item.otherAddressCountry = properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_COUNTRY).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_POSTAL_CODE) != null) {
			item.otherAddressPostalCode = properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_POSTAL_CODE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_STATE_OR_PROVINCE) != null) {
			item.otherAddressState = properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_STATE_OR_PROVINCE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_STREET) != null) {
			item.otherAddressStreet = properties.getEntry(MapiPropertyTag.PR_OTHER_ADDRESS_STREET).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_OTHER_TELEPHONE_NUMBER) != null) {
			item.otherPhone = properties.getEntry(MapiPropertyTag.PR_OTHER_TELEPHONE_NUMBER).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_PAGER_TELEPHONE_NUMBER) != null) {
			item.pager = properties.getEntry(MapiPropertyTag.PR_PAGER_TELEPHONE_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_PERSONAL_HOME_PAGE) != null) {
			item.personalHomePage = properties.getEntry(MapiPropertyTag.PR_PERSONAL_HOME_PAGE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_POSTAL_ADDRESS) != null) {
			item.postalAddress = properties.getEntry(MapiPropertyTag.PR_POSTAL_ADDRESS).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_COUNTRY) != null) {
			item.businessAddressCountry = properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_COUNTRY).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_CITY) != null) {
			item.businessAddressCity = properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_CITY).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_POSTAL_CODE) != null) {
			item.businessAddressPostalCode = properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_POSTAL_CODE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_POST_OFFICE_BOX) != null) {
			item.businessAddressPostOfficeBox = properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_POST_OFFICE_BOX).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_STATE_OR_PROVINCE) != null) {
			item.businessAddressState = properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_STATE_OR_PROVINCE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_STREET) != null) {
			item.businessAddressStreet = properties.getEntry(MapiPropertyTag.PR_BUSINESS_ADDRESS_STREET).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_PRIMARY_FAX_NUMBER) != null) {
			item.primaryFax = properties.getEntry(MapiPropertyTag.PR_PRIMARY_FAX_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_PRIMARY_TELEPHONE_NUMBER) != null) {
			item.primaryPhone = properties.getEntry(MapiPropertyTag.PR_PRIMARY_TELEPHONE_NUMBER).getStringValue();
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_PROFESSION) != null) {
			item.profession = properties.getEntry(MapiPropertyTag.PR_PROFESSION).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_RADIO_TELEPHONE_NUMBER) != null) {
			item.radioPhone = properties.getEntry(MapiPropertyTag.PR_RADIO_TELEPHONE_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SPOUSE_NAME) != null) {
			item.spouseName = properties.getEntry(MapiPropertyTag.PR_SPOUSE_NAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_SURNAME) != null) {
			item.surname = properties.getEntry(MapiPropertyTag.PR_SURNAME).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_TELEX_NUMBER) != null) {
			item.telex = properties.getEntry(MapiPropertyTag.PR_TELEX_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_TITLE) != null) {
			item.title = properties.getEntry(MapiPropertyTag.PR_TITLE).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_TTYTDD_PHONE_NUMBER) != null) {
			item.ttyTddPhone = properties.getEntry(MapiPropertyTag.PR_TTYTDD_PHONE_NUMBER).getStringValue();						
		}
		
		if (properties.getEntry(MapiPropertyTag.PR_WEDDING_ANNIVERSARY) != null) {
			item.weddingAnniversary = properties.getEntry(MapiPropertyTag.PR_WEDDING_ANNIVERSARY).getDateTimeValue();
		}
		
		// Named properties: the name-to-id map gives the property id used in this file,
		// which is combined with the property type to form the tag.
		long index = 0;
		
		// Every named lookup below has the same shape: the map value for the number is shifted
		// into the upper 16 bits and a type code is added in the lower 16, so a mapped value of
		// 0x8001 with type 30 gives tag 0x8001001E. A missing mapping or a value below 0 skips the
		// property.
		if (file.getPstFile().getNameIdMap().get(0x8554) != null) {
			// index is shared by all these blocks, but each block assigns it before use, so no
			// value carries over from one lookup to the next.
			index = file.getPstFile().getNameIdMap().get(0x8554);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.outlookVersion = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8552) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8552);
			
			if (index > -1) {
				// Same pattern with type code 3, read through getIntegerValue.
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.outlookInternalVersion = properties.getEntry(new PropertyTag(tag)).getIntegerValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8516) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8516);
			
			if (index > -1) {
				// Type code 64 is used for the properties read as dates through getDateTimeValue.
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.commonStartTime = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();					
				}				
			}
		}
						
		if (file.getPstFile().getNameIdMap().get(0x8517) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8517);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.commonEndTime = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8560) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8560);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.flagDueBy = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();					
				}				
			}
		}
						
		if (file.getPstFile().getNameIdMap().get(0x8223) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8223);
			
			if (index > -1) {
				// Type code 11 goes with getBooleanValue in every block of this section that uses
				// it.
				long tag = (index << 16) + 11;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.recurring = properties.getEntry(new PropertyTag(tag)).getBooleanValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8502) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8502);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.reminderTime = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8501) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8501);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.reminderMinutesBeforeStart = properties.getEntry(new PropertyTag(tag)).getIntegerValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8539) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8539);
			
			if (index > -1) {
				// Type code 4126 here gives the tag whose entry is read as a string array and
				// appended to companies.
				long tag = (index << 16) + 4126;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					
					for (int i = 0; i < properties.getEntry(new PropertyTag(tag)).getStringArrayValue().length; i++) {				
						item.companies.add(properties.getEntry(new PropertyTag(tag)).getStringArrayValue()[i]);
					}					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8535) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8535);
			
			if (index > -1) {
				long tag = (index << 16) + 4126;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.billingInformation = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8534) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8534);
			
			if (index > -1) {
				long tag = (index << 16) + 4126;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.mileage = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x851F) != null) {
			index = file.getPstFile().getNameIdMap().get(0x851F);
			
			if (index > -1) {
				long tag = (index << 16) + 4126;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.reminderSoundFile = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8506) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8506);
			
			if (index > -1) {
				long tag = (index << 16) + 11;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.privateItem = properties.getEntry(new PropertyTag(tag)).getBooleanValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8503) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8503);
			
			if (index > -1) {
				long tag = (index << 16) + 11;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.reminderSet = properties.getEntry(new PropertyTag(tag)).getBooleanValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x851C) != null) {
			index = file.getPstFile().getNameIdMap().get(0x851C);
			
			if (index > -1) {
				long tag = (index << 16) + 11;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.reminderOverrideDefault = properties.getEntry(new PropertyTag(tag)).getBooleanValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x851E) != null) {
			index = file.getPstFile().getNameIdMap().get(0x851E);
			
			if (index > -1) {
				long tag = (index << 16) + 11;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.reminderPlaySound = properties.getEntry(new PropertyTag(tag)).getBooleanValue();
				}				
			}
		}
						
		if (file.getPstFile().getNameIdMap().get(0x820D) != null) {
			index = file.getPstFile().getNameIdMap().get(0x820D);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.appointmentStartTime = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x820E) != null) {
			index = file.getPstFile().getNameIdMap().get(0x820E);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.appointmentEndTime = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8215) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8215);
			
			if (index > -1) {
				long tag = (index << 16) + 11;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.allDayEvent = properties.getEntry(new PropertyTag(tag)).getBooleanValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8208) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8208);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.location = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8205) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8205);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.busyStatus = EnumConverters.busyStatusOf(properties.getEntry(new PropertyTag(tag)).getIntegerValue());
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8217) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8217);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.meetingStatus = EnumConverters.meetingStatusOf(properties.getEntry(new PropertyTag(tag)).getIntegerValue());
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8218) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8218);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.responseStatus = EnumConverters.responseStatusOf(properties.getEntry(new PropertyTag(tag)).getIntegerValue());
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8231) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8231);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.recurrenceType = EnumConverters.recurrenceTypeOf(properties.getEntry(new PropertyTag(tag)).getIntegerValue());
				}				
			}
		}
				
		// Mapped numbers need not start with 0x8; small values such as 0x24 and 0x03 are looked up
		// the same way.
		if (file.getPstFile().getNameIdMap().get(0x24) != null) {
			index = file.getPstFile().getNameIdMap().get(0x24);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.appointmentMessageClass = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8234) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8234);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.timeZone = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8232) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8232);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.recurrencePattern = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x03) != null) {
			index = file.getPstFile().getNameIdMap().get(0x03);
			
			if (index > -1) {
				// Type code 258 goes with getBinaryValue, here and in the three entry-id blocks
				// near the end of this section.
				long tag = (index << 16) + 258;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.guid = properties.getEntry(new PropertyTag(tag)).getBinaryValue();					
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8214) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8214);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.label = properties.getEntry(new PropertyTag(tag)).getIntegerValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8213) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8213);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.duration = properties.getEntry(new PropertyTag(tag)).getIntegerValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8104) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8104);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.taskStartDate = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8105) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8105);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.taskDueDate = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x811F) != null) {
			index = file.getPstFile().getNameIdMap().get(0x811F);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.owner = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8121) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8121);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.delegator = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8102) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8102);
			
			if (index > -1) {
				// Type code 5 is the only one in this section read through getDoubleValue.
				long tag = (index << 16) + 5;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.percentComplete = properties.getEntry(new PropertyTag(tag)).getDoubleValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8110) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8110);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.actualWork = properties.getEntry(new PropertyTag(tag)).getIntegerValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8111) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8111);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.totalWork = properties.getEntry(new PropertyTag(tag)).getIntegerValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8103) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8103);
			
			if (index > -1) {
				long tag = (index << 16) + 11;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.teamTask = properties.getEntry(new PropertyTag(tag)).getBooleanValue();					
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x811C) != null) {
			index = file.getPstFile().getNameIdMap().get(0x811C);
			
			if (index > -1) {
				long tag = (index << 16) + 11;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.complete = properties.getEntry(new PropertyTag(tag)).getBooleanValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x810F) != null) {
			index = file.getPstFile().getNameIdMap().get(0x810F);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.dateCompleted = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8101) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8101);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.taskStatus = EnumConverters.taskStatusOf(properties.getEntry(new PropertyTag(tag)).getIntegerValue());
				}				
			}
		}
			
		if (file.getPstFile().getNameIdMap().get(0x8129) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8129);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.taskOwnership = EnumConverters.taskOwnershipOf(properties.getEntry(new PropertyTag(tag)).getIntegerValue());
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x812A) != null) {
			index = file.getPstFile().getNameIdMap().get(0x812A);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.taskDelegationState = EnumConverters.taskDelegationStateOf(properties.getEntry(new PropertyTag(tag)).getIntegerValue());
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8B02) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8B02);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.noteWidth = properties.getEntry(new PropertyTag(tag)).getIntegerValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8B03) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8B03);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.noteHeight = properties.getEntry(new PropertyTag(tag)).getIntegerValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8B04) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8B04);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.noteLeft = properties.getEntry(new PropertyTag(tag)).getIntegerValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8B05) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8B05);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.noteTop = properties.getEntry(new PropertyTag(tag)).getIntegerValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8B00) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8B00);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.noteColor = EnumConverters.noteColorOf(properties.getEntry(new PropertyTag(tag)).getIntegerValue());
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8706) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8706);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.journalStartTime = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8708) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8708);
			
			if (index > -1) {
				long tag = (index << 16) + 64;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.journalEndTime = properties.getEntry(new PropertyTag(tag)).getDateTimeValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8700) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8700);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.journalType = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8712) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8712);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.journalTypeDescription = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8707) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8707);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.journalDuration = properties.getEntry(new PropertyTag(tag)).getIntegerValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8022) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8022);
			
			if (index > -1) {
				long tag = (index << 16) + 3;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.selectedMailingAddress = EnumConverters.selectedMailingAddressOf(properties.getEntry(new PropertyTag(tag)).getIntegerValue());
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8015) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8015);
			
			if (index > -1) {
				long tag = (index << 16) + 11;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.contactHasPicture = properties.getEntry(new PropertyTag(tag)).getBooleanValue();
				}				
			}
		}
								
		if (file.getPstFile().getNameIdMap().get(0x8005) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8005);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.fileAs = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8062) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8062);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.instantMessengerAddress = properties.getEntry(new PropertyTag(tag)).getStringValue();					
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x80D8) != null) {
			index = file.getPstFile().getNameIdMap().get(0x80D8);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.internetFreeBusyAddress = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x801B) != null) {
			index = file.getPstFile().getNameIdMap().get(0x801B);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.businessAddress = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x801A) != null) {
			index = file.getPstFile().getNameIdMap().get(0x801A);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.homeAddress = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x801C) != null) {
			index = file.getPstFile().getNameIdMap().get(0x801C);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.otherAddress = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8083) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8083);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email1Address = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8093) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8093);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email2Address = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x80A3) != null) {
			index = file.getPstFile().getNameIdMap().get(0x80A3);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email3Address = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8084) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8084);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email1DisplayName = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8094) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8094);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email2DisplayName = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x80A4) != null) {
			index = file.getPstFile().getNameIdMap().get(0x80A4);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email3DisplayName = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8080) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8080);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email1DisplayAs = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8090) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8090);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email2DisplayAs = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x80A0) != null) {
			index = file.getPstFile().getNameIdMap().get(0x80A0);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email3DisplayAs = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8082) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8082);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email1Type = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
		
		if (file.getPstFile().getNameIdMap().get(0x8092) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8092);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email2Type = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x80A2) != null) {
			index = file.getPstFile().getNameIdMap().get(0x80A2);
			
			if (index > -1) {
				long tag = (index << 16) + 30;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email3Type = properties.getEntry(new PropertyTag(tag)).getStringValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8085) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8085);
			
			if (index > -1) {
				long tag = (index << 16) + 258;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email1EntryId = properties.getEntry(new PropertyTag(tag)).getBinaryValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x8095) != null) {
			index = file.getPstFile().getNameIdMap().get(0x8095);
			
			if (index > -1) {
				long tag = (index << 16) + 258;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email2EntryId = properties.getEntry(new PropertyTag(tag)).getBinaryValue();
				}				
			}
		}
				
		if (file.getPstFile().getNameIdMap().get(0x80A5) != null) {
			index = file.getPstFile().getNameIdMap().get(0x80A5);
			
			if (index > -1) {
				long tag = (index << 16) + 258;
				
				if (properties.getEntry(new PropertyTag(tag)) != null) {
					item.email3EntryId = properties.getEntry(new PropertyTag(tag)).getBinaryValue();
				}				
			}
		}
		
		// These 16 bytes form the GUID half of a text-named key; namedPropertyKey combines them
		// with the name into the string the map is searched with.
		byte[] array = new byte[] { 0x29, 0x03, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xc0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x46 };
		Object key = PstHelper.namedPropertyKey("Keywords", array);
		
		// The map is searched with a String key here, whereas the lookups above pass int values.
		if (file.getPstFile().getNameIdMap().get(key) != null) {
			index = file.getPstFile().getNameIdMap().get(key);
						
			// Unlike the numeric lookups above, the mapped value is passed whole to
			// findEntryByTag, cast to int, with no shift and no type code.
			if (properties.findEntryByTag((int)index) != null) {

				for (int i = 0; i < properties.findEntryByTag((int)index).getStringArrayValue().length; i++) {				
					item.keywords.add(properties.findEntryByTag((int)index).getStringArrayValue()[i]);
				}				
			}			
		}
		
		// Every entry of the file's named-property map is visited in the Enumeration's order, and
		// those whose mapped tag exists in this table become extended properties.
		Enumeration<Integer> propertyIds = file.getPstFile().getNamedPropertyMap().getProperties().keys();
		
		while (propertyIds.hasMoreElements()) {
			int propertyId = propertyIds.nextElement();

			NamedPropertyEntry entry = file.getPstFile().getNamedPropertyMap().getProperties().get(propertyId);
			
			if (entry != null) {
				key = null;

				// A fresh ExtendedProperty using the file's charset is created for each entry; it
				// is kept only if a matching table entry is found below.
				ExtendedProperty property = new ExtendedProperty(file.getPstFile().getCharset());

				// Entries with no text and a positive number are keyed by that number, and entries
				// with text by namedPropertyKey of text and GUID; an entry with no text and a
				// number of 0 or less gets no key and is skipped.
				if (entry.getText() == null && entry.getNumber() > 0) {
					key = entry.getNumber();
					property.setTag(new ExtendedPropertyId(entry.getNumber(), entry.getBytes()));
				}
				else if (entry.getText() != null) {													
					key = namedPropertyKey(entry.getText(), entry.getBytes());												
					property.setTag(new ExtendedPropertyName(entry.getText(), entry.getBytes()));
				}
									
				// Only properties whose key has a mapped tag and whose tag has an entry in this
				// table are kept; the rest leave nothing on the item.
				if (key != null && file.getPstFile().getNameIdMap().get(key) != null) {
					int tag = file.getPstFile().getNameIdMap().get(key);
					
					if (properties.findEntryByTag(tag) != null) {
						TableEntry tableEntry = properties.findEntryByTag(tag);

						// The property's type comes from the table entry actually found, and its
						// value is that entry's raw buffer, so no decoding happens here.
						property.getTag().setType(tableEntry.getPropertyTag().getType());
						property.setValue(tableEntry.getValueBuffer());
						
						item.getExtendedProperties().add(property);
					}
				}
			}
		}
		
		// Recipient rows come from the node's sub-table; with no node, no entry or no recognised
		// table there are no recipients.
		Table recipientTable = findTableInNode(file, node);
		
		if (recipientTable != null) {
		
			// Each row of the table's entry list becomes one Recipient, with fields left unset for
			// absent properties.
			for (int i = 0; i < recipientTable.getEntriesArray().size(); i++) {
				TableEntryList entry = recipientTable.getEntriesArray().get(i);
				
				Recipient recipient = new Recipient();
				
				if (entry.get(MapiPropertyTag.PR_DISPLAY_TYPE) != null) {
					// The display type is widened to long before conversion, unlike the other enum
					// conversions in this loop.
					recipient.setDisplayType(EnumConverters.displayTypeOf((long) entry.get(MapiPropertyTag.PR_DISPLAY_TYPE).getIntegerValue()));					
				}
						
				if (entry.get(MapiPropertyTag.PR_OBJECT_TYPE) != null) {
					recipient.setObjectType(EnumConverters.objectTypeOf(entry.get(MapiPropertyTag.PR_OBJECT_TYPE).getIntegerValue()));					
				}
						
				if (entry.get(MapiPropertyTag.PR_RECIPIENT_TYPE) != null) {
					recipient.setRecipientType(EnumConverters.recipientTypeOf(entry.get(MapiPropertyTag.PR_RECIPIENT_TYPE).getIntegerValue()));					
				}
						
				if (entry.get(MapiPropertyTag.PR_DISPLAY_NAME) != null) {
					recipient.setDisplayName(entry.get(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_ADDRTYPE) != null) {
					recipient.setAddressType(entry.get(MapiPropertyTag.PR_ADDRTYPE).getStringValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_EMAIL_ADDRESS) != null) {
					recipient.setEmailAddress(entry.get(MapiPropertyTag.PR_EMAIL_ADDRESS).getStringValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_ENTRYID) != null) {
					recipient.setEntryId(entry.get(MapiPropertyTag.PR_ENTRYID).getBinaryValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_SEARCH_KEY) != null) {
					recipient.setSearchKey(entry.get(MapiPropertyTag.PR_SEARCH_KEY).getBinaryValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_INSTANCE_KEY) != null) {
					recipient.setInstanceKey(entry.get(MapiPropertyTag.PR_INSTANCE_KEY).getBinaryValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_SMTP_ADDRESS) != null) {
					recipient.setSmtpAddress(entry.get(MapiPropertyTag.PR_SMTP_ADDRESS).getStringValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_7BIT_DISPLAY_NAME) != null) {
					recipient.set7BitDisplayName(entry.get(MapiPropertyTag.PR_7BIT_DISPLAY_NAME).getStringValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_TRANSMITABLE_DISPLAY_NAME) != null) {
					recipient.setTransmitableDisplayName(entry.get(MapiPropertyTag.PR_TRANSMITABLE_DISPLAY_NAME).getStringValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_ORG_ADDR_TYPE) != null) {
					recipient.setOrgAddressType(entry.get(MapiPropertyTag.PR_ORG_ADDR_TYPE).getStringValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_ORG_EMAIL_ADDR) != null) {
					recipient.setOrgEmailAddress(entry.get(MapiPropertyTag.PR_ORG_EMAIL_ADDR).getStringValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_RESPONSIBILITY) != null) {
					recipient.setResponsibility(entry.get(MapiPropertyTag.PR_RESPONSIBILITY).getBooleanValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_SEND_RICH_INFO) != null) {
					recipient.setSendRichInfo(entry.get(MapiPropertyTag.PR_SEND_RICH_INFO).getBooleanValue());
				}
				
				if (entry.get(MapiPropertyTag.PR_SEND_INTERNET_ENCODING) != null) {
					recipient.setSendInternetEncoding(entry.get(MapiPropertyTag.PR_SEND_INTERNET_ENCODING).getIntegerValue());
				}
				
				// Recipients are appended in the row order of the table.
				item.recipients.add(recipient);
			}			
		}
		
		// Attachments are read after recipients and appended in the order readAttachments returns
		// them.
		List<Attachment> attachments = readAttachments(file, node);
				
		for (int i = 0; i < attachments.size(); i++) {
			item.attachments.add(attachments.get(i));
		}
		
		return item;
	}
	
	
	/**
	 * Builds the attachment list for the item whose sub-nodes are in node. The attachment table is
	 * found at the entry keyed 0x671; each row yields an Attachment from its own properties, which
	 * is then replaced or completed from the sub-node named by the row's 0x67F20003 property when
	 * that sub-node exists. Every row adds exactly one Attachment, in table order. Embedded
	 * messages become items through createItem, which calls back into this method for their own
	 * attachments.
	 */
	private static List<Attachment> readAttachments(PstFileReader file, BTreeNode2 node) throws IOException {
		Table attachmentTable = null;
		
		if (node != null) {			
			// With no entry at this key, or no recognised table behind it, attachmentTable stays
			// null and an empty list is returned.
			BTreeEntry descriptor = node.getNodes().get(0x671L);
			
			if (descriptor != null) {				
				// The block id is resolved with findItem and read through readBlockData, which
				// also joins listed blocks.
				IndexRecord block = file.getPstFile().getBlockBTree().findItem(descriptor.getBlockId());

				if (block != null) {
					byte[] buffer = readBlockData(file, block);			
					
					if (buffer != null && buffer.length > 0) {
						byte[] signatureArray = new byte[2];
						System.arraycopy(buffer, 2, signatureArray, 0, 2);
						LittleEndianShort signature = new LittleEndianShort(signatureArray);

						if (signature.intValue() == 0xBCEC) {
							attachmentTable = new PropertyTable(file,  buffer, node, block);
						}
						else if (signature.intValue() == 0x7CEC) {
							attachmentTable = new WideTable(file,  buffer, node, block);
						}
						else if (signature.intValue() == 0xACEC) {
							attachmentTable = new PagedTable(file,  buffer, node, block);
						}
						else if (signature.intValue() == 0x9CEC) {
							attachmentTable = new LegacyTable(file,  buffer, node, block);
						}
					}
				}				
			}										
		}
		
		// The list is created even without a table, so callers always receive a list, possibly
		// empty.
		List<Attachment> attachments = new ArrayList<Attachment>();
		
		if (attachmentTable != null) {		
	
			for (int i = 0; i < attachmentTable.getEntriesArray().size(); i++) {
				TableEntryList entry = attachmentTable.getEntriesArray().get(i);
				
				Attachment attachment = readAttachment(entry);
				
				// The integer in this property is a key into the same node's map for the sub-node
				// holding the attachment's data; rows without it keep only the values read from
				// the row.
				if (entry.get(new PropertyTag(0x67F20003L)) != null) {
					int linkId = entry.get(new PropertyTag(0x67F20003L)).getIntegerValue();
					
					if (node != null) {
						// Casting to long matters: readBTreeNode fills the map with long keys, and
						// a boxed Integer never equals a boxed Long.
						BTreeEntry childDescriptor = node.getNodes().get((long)linkId);
						
						if (childDescriptor != null) {
							IndexRecord dataBlock = file.getPstFile().getBlockBTree().findItem(childDescriptor.getBlockId());
							// The sub-node id is resolved with findBlock, which ignores its lowest
							// bit; when no record is found the simpler path that reads only the
							// data block is taken.
							IndexRecord subNodeBlock = findBlock(file.getPstFile().getBlockBTree(), childDescriptor.getSubNodeId());
							
							if (subNodeBlock == null) {
								if (dataBlock != null) {
									Table dataTable = null;
									
									// Without a sub-node tree the data block is either a property
									// table or raw content: a recognised signature replaces the
									// row-built Attachment with one read from the table's entries,
									// so values read from the row are not kept, and anything else
									// is stored as the attachment's data.
									byte[] buffer = readBlockData(file, dataBlock);			
									
									if (buffer != null && buffer.length > 0) {
										byte[] signatureArray = new byte[2];
										System.arraycopy(buffer, 2, signatureArray, 0, 2);
										LittleEndianShort signature = new LittleEndianShort(signatureArray);

										if (signature.intValue() == 0xBCEC) {
											dataTable = new PropertyTable(file,  buffer, node, dataBlock);
										}
										else if (signature.intValue() == 0x7CEC) {
											dataTable = new WideTable(file,  buffer, node, dataBlock);
										}
										else if (signature.intValue() == 0xACEC) {
											dataTable = new PagedTable(file,  buffer, node, dataBlock);
										}
										else if (signature.intValue() == 0x9CEC) {
											dataTable = new LegacyTable(file,  buffer, node, dataBlock);
										}
										
										if (dataTable != null) {
											attachment = readAttachment(dataTable.getEntries());
										}
										else {
											// A non-empty data block without a recognised
											// signature becomes the attachment's bytes as decoded.
											attachment.setData(buffer);	
										}
									}
								}
							}
							else {
								// With a sub-node tree, its page is parsed and passed to the
								// tables built from the data block in place of node.
								BTreeNode2 subNode = readBTreeNode(file, subNodeBlock);
								
								// This resolves the same block id as dataBlock above, so it names
								// the same record.
								IndexRecord subNodeDataBlock = file.getPstFile().getBlockBTree().findItem(childDescriptor.getBlockId());
								
								if (subNodeDataBlock != null) {
									Table subNodeDataTable = null;
									
									byte[] buffer = readBlockData(file, subNodeDataBlock);			
									
									if (buffer != null && buffer.length > 0) {
										byte[] signatureArray = new byte[2];
										System.arraycopy(buffer, 2, signatureArray, 0, 2);
										LittleEndianShort signature = new LittleEndianShort(signatureArray);

										if (signature.intValue() == 0xBCEC) {
											subNodeDataTable = new PropertyTable(file, buffer, subNode, subNodeDataBlock);
										}
										else if (signature.intValue() == 0x7CEC) {
											subNodeDataTable = new WideTable(file, buffer, subNode, subNodeDataBlock);
										}
										else if (signature.intValue() == 0xACEC) {
											subNodeDataTable = new PagedTable(file, buffer, subNode, subNodeDataBlock);
										}
										else if (signature.intValue() == 0x9CEC) {
											subNodeDataTable = new LegacyTable(file, buffer, subNode, subNodeDataBlock);
										}
										
										// The method tested here is the one read from the row,
										// before replacement; in that case the attachment is
										// rebuilt from the data table and the embedded object's
										// bytes are parsed as a table.
										if (subNodeDataTable != null && attachment.getMethod() == AttachmentMethod.EMBEDDED_MESSAGE) {
											attachment = readAttachment(subNodeDataTable.getEntries());
											
											// When the sub-node tree has a child entry, its
											// children replace subNode, so the embedded item's
											// tables are built with that deeper tree; otherwise
											// subNode stays as parsed.
											BTreeEntry subNodeDescriptor = subNode.findChildNode();
											
											if (subNodeDescriptor != null) {
												subNode = subNodeDescriptor.getChildren();
											}
											
											// Only an attachment that carries object data can gain
											// an embedded item; others keep just the values read
											// from the table.
											if (attachment.getDataObject() != null) {									
												Table table = null;
												
												byte[] objectSignatureArray = new byte[2];
												// The object bytes need at least four bytes for the
												// signature read, and an unrecognised signature
												// leaves the attachment without an embedded item.
												System.arraycopy(attachment.getDataObject(), 2, objectSignatureArray, 0, 2);
												LittleEndianShort objectSignature = new LittleEndianShort(objectSignatureArray);

												if (objectSignature.intValue() == 0xBCEC) {
													table = new PropertyTable(file, attachment.getDataObject(), subNode, subNodeDataBlock);
												}
												else if (objectSignature.intValue() == 0x7CEC) {
													table = new WideTable(file, attachment.getDataObject(), subNode, subNodeDataBlock);
												}
												else if (objectSignature.intValue() == 0xACEC) {
													table = new PagedTable(file, attachment.getDataObject(), subNode, subNodeDataBlock);
												}
												else if (objectSignature.intValue() == 0x9CEC) {
													table = new LegacyTable(file, attachment.getDataObject(), subNode, subNodeDataBlock);
												}
												
												if (table != null) {
													// The embedded item's id is the data block's id and
													// its parent id is 0; createItem recurses through
													// this method for that item's own attachments.
													attachment.setEmbeddedItem(createItem(file, subNode, table, subNodeDataBlock.getBlockId(), 0));
													attachment.getEmbeddedItem().embedded = true;
												}
											}
										}
										else if (subNodeDataTable != null) {
											// Here the method is tested after replacement, on the
											// values read from the data table rather than from the
											// row.
											attachment = readAttachment(subNodeDataTable.getEntries());
											
											if (attachment.getMethod() == AttachmentMethod.EMBEDDED_MESSAGE) {
												
												BTreeEntry subNodeDescriptor = subNode.findChildNode();
												
												if (subNodeDescriptor != null) {
													subNode = subNodeDescriptor.getChildren();
												}
												
												if (attachment.getDataObject() != null) {									
													Table table = null;
													
													byte[] objectSignatureArray = new byte[2];
													System.arraycopy(attachment.getDataObject(), 2, objectSignatureArray, 0, 2);
													LittleEndianShort objectSignature = new LittleEndianShort(objectSignatureArray);

													if (objectSignature.intValue() == 0xBCEC) {
														table = new PropertyTable(file, attachment.getDataObject(), subNode, subNodeDataBlock);
													}
													else if (objectSignature.intValue() == 0x7CEC) {
														table = new WideTable(file, attachment.getDataObject(), subNode, subNodeDataBlock);
													}
													else if (objectSignature.intValue() == 0xACEC) {
														table = new PagedTable(file, attachment.getDataObject(), subNode, subNodeDataBlock);
													}
													else if (objectSignature.intValue() == 0x9CEC) {
														table = new LegacyTable(file, attachment.getDataObject(), subNode, subNodeDataBlock);
													}
													
													if (table != null) {
														attachment.setEmbeddedItem(createItem(file, subNode, table, subNodeDataBlock.getBlockId(), 0));
														attachment.getEmbeddedItem().embedded = true;
													}
												}
											}
										}
										else {
											// Without a recognised table the decoded data block's
											// bytes become the attachment content.
											attachment.setData(buffer);			
										}
									}
									
								}
							}
						}						
					}
				}
				
				// Added even when no sub-node data was found, so the row's own values remain in
				// that case.
				attachments.add(attachment);
			}
		}

		return attachments;
	}
	
	
	/**
	 * Maps one table row to an Attachment, setting each field whose property is present and
	 * leaving the rest at the Attachment defaults. A row of size 0 skips the loop and returns a
	 * default Attachment.
	 */
	private static Attachment readAttachment(TableEntryList entry) {
		Attachment result = new Attachment();						
		
		for (int i = 0; i < entry.size(); i++) {
			if (entry.get(MapiPropertyTag.PR_ATTACH_FLAGS) != null) {
				long value = entry.get(MapiPropertyTag.PR_ATTACH_FLAGS).getIntegerValue();
				
				// Only the exact values 1 and 2 map to a flag; 0, 3 or any other value gives NONE.
				result.setFlags(value == 1 ? AttachmentFlags.INVISIBLE_IN_HTML : value == 2 ? AttachmentFlags.INVISIBLE_IN_RTF : AttachmentFlags.NONE);
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_METHOD) != null) {
				long value = entry.get(MapiPropertyTag.PR_ATTACH_METHOD).getIntegerValue();
				
				// Values 0 to 6 map in order to the methods listed, and any other value, negatives
				// included, gives NONE; readAttachments compares the result with EMBEDDED_MESSAGE,
				// which stored value 5 produces.
				result.setMethod(value == 0 ? AttachmentMethod.NO_ATTACHMENT : value == 1 ? AttachmentMethod.ATTACH_BY_VALUE : value == 2 ? AttachmentMethod.ATTACH_BY_REFERENCE : 
					value == 3 ? AttachmentMethod.ATTACH_BY_REFERENCE_RESOLVE : value == 4 ? AttachmentMethod.ATTACH_BY_REFERENCE_ONLY : value == 5 ? AttachmentMethod.EMBEDDED_MESSAGE : 
					value == 6 ? AttachmentMethod.OLE : AttachmentMethod.NONE);
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_MIME_SEQUENCE) != null) {
				result.setMimeSequence(entry.get(MapiPropertyTag.PR_ATTACH_MIME_SEQUENCE).getIntegerValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_RENDERING_POSITION) != null) {
				result.setRenderingPosition(entry.get(MapiPropertyTag.PR_RENDERING_POSITION).getIntegerValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_SIZE) != null) {
				result.setSize(entry.get(MapiPropertyTag.PR_ATTACH_SIZE).getIntegerValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_OBJECT_TYPE) != null) {
				result.setObjectType(EnumConverters.objectTypeOf(entry.get(MapiPropertyTag.PR_OBJECT_TYPE).getIntegerValue()));
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACHMENT_HIDDEN) != null) {
				long value = entry.get(MapiPropertyTag.PR_ATTACHMENT_HIDDEN).getIntegerValue();
				
				// A stored 0 is forced to false, and any other value is converted by
				// getBooleanValue.
				if (value == 0) {
					result.setHidden(false);
				}
				else {
					result.setHidden(entry.get(MapiPropertyTag.PR_ATTACHMENT_HIDDEN).getBooleanValue());
				}
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACHMENT_CONTACTPHOTO) != null) {
				result.setContactPhoto(entry.get(MapiPropertyTag.PR_ATTACHMENT_CONTACTPHOTO).getBooleanValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_ADDITIONAL_INFO) != null) {
				result.setAdditionalInfo(entry.get(MapiPropertyTag.PR_ATTACH_ADDITIONAL_INFO).getBinaryValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_CONTENT_BASE) != null) {
				result.setContentBase(entry.get(MapiPropertyTag.PR_ATTACH_CONTENT_BASE).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_CONTENT_ID) != null) {
				result.setContentId(entry.get(MapiPropertyTag.PR_ATTACH_CONTENT_ID).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_CONTENT_LOCATION) != null) {
				result.setContentLocation(entry.get(MapiPropertyTag.PR_ATTACH_CONTENT_LOCATION).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_CONTENT_DISPOSITION) != null) {
				result.setContentDisposition(entry.get(MapiPropertyTag.PR_ATTACH_CONTENT_DISPOSITION).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_ENCODING) != null) {
				result.setEncoding(entry.get(MapiPropertyTag.PR_ATTACH_ENCODING).getBinaryValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_EXTENSION) != null) {
				result.setExtension(entry.get(MapiPropertyTag.PR_ATTACH_EXTENSION).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_FILENAME) != null) {
				result.setFileName(entry.get(MapiPropertyTag.PR_ATTACH_FILENAME).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_LONG_FILENAME) != null) {
				result.setLongFileName(entry.get(MapiPropertyTag.PR_ATTACH_LONG_FILENAME).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_LONG_PATHNAME) != null) {
				result.setLongPathName(entry.get(MapiPropertyTag.PR_ATTACH_LONG_PATHNAME).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_MIME_TAG) != null) {
				result.setMimeTag(entry.get(MapiPropertyTag.PR_ATTACH_MIME_TAG).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_PATHNAME) != null) {
				result.setPathName(entry.get(MapiPropertyTag.PR_ATTACH_PATHNAME).getStringValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_RENDERING) != null) {
				result.setRendering(entry.get(MapiPropertyTag.PR_ATTACH_RENDERING).getBinaryValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_TAG) != null) {
				result.setTag(entry.get(MapiPropertyTag.PR_ATTACH_TAG).getBinaryValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_TRANSPORT_NAME) != null) {
				result.setTransportName(entry.get(MapiPropertyTag.PR_ATTACH_TRANSPORT_NAME).getStringValue());
			}			
			
			if (entry.get(MapiPropertyTag.PR_DISPLAY_NAME) != null) {
				result.setDisplayName(entry.get(MapiPropertyTag.PR_DISPLAY_NAME).getStringValue());
			}
			
			// Attachment bytes are searched by tag number with an explicit BINARY type, and the
			// object form with OBJECT, so a value stored under another type is not picked up.
			if (entry.get(MapiPropertyTag.PR_ATTACH_DATA_BIN.getTag(), PropertyType.BINARY) != null) {
				result.setData(entry.get(MapiPropertyTag.PR_ATTACH_DATA_BIN.getTag(), PropertyType.BINARY).getBinaryValue());
			}
			
			if (entry.get(MapiPropertyTag.PR_ATTACH_DATA_OBJ.getTag(), PropertyType.OBJECT) != null) {
				result.setDataObject(entry.get(MapiPropertyTag.PR_ATTACH_DATA_OBJ.getTag(), PropertyType.OBJECT).getBinaryValue());
			}
		}
		
		return result;
	}
	
	
	/**
	 * Decodes property bytes with the named charset. For a subject of type STRING whose first four
	 * bytes are 01 00 01 00 or 01 00 05 00 those four bytes are skipped, and for a STRING8 subject
	 * starting 01 01 or 01 05 two bytes are skipped. Any other tag, or data without these leading
	 * bytes, is decoded from the start.
	 */
	static String decodeString(PropertyTag tag, byte[] data, String charsetName) {
		int start = 0;
		
		if (tag.getTag() == MapiPropertyTag.PR_SUBJECT.getTag() && tag.getType() == PropertyType.STRING) {
			// The length test comes first, so a short array is decoded whole instead of being
			// indexed past its end; a 3-byte STRING subject is never stripped.
			if (data.length > 3 && data[0] == 0x01 && data[1] == 0x00 && (data[2] == 0x01 || data[2] == 0x05) && data[3] == 0x00) {
				start = 4;
			}
		}
		else if (tag.getTag() == MapiPropertyTag.PR_SUBJECT.getTag() && tag.getType() == PropertyType.STRING8) {
			if (data.length > 1 && data[0] == 0x01 && (data[1] == 0x01 || data[1] == 0x05)) {
				start = 2;
			}
		}

		// Charset.forName throws for an unknown or unsupported name, so callers must pass a valid
		// charset name.
		Charset charset = Charset.forName(charsetName);
		// Charset.decode replaces malformed or unmappable input rather than throwing, so bad bytes
		// never abort the decode.
		String result = charset.decode(ByteBuffer.wrap(data, start, data.length - start)).toString();
				
		return result;
	}
   
	
	/**
	 * Decodes a multi-valued string buffer with the same layout as splitBlockRecords: a
	 * little-endian count, count 4-byte offsets, then the strings, each ending where the next
	 * begins and the last at the buffer's end. The count limit here is 32767.
	 */
	static String[] decodeStrings(byte[] data, String charsetName) {
		
		// Fewer than four bytes cannot hold the count, so an empty array is returned.
		if (data == null || data.length < 4) {
            return new String[0];
        }

		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		int count = buffer.getInt();
		
		// The long shift keeps the size check from overflowing; count 32767 needs 4 + 131068 =
		// 131072 bytes for count and offsets.
		if (count < 0 || count > 32767 || ((long)count << 2) + 4 > data.length) {
			return new String[0];
		}
		
		Charset charset = Charset.forName(charsetName);
		
		// The array is sized from count before any entry is checked, so a string with a bad range
		// leaves null at its position instead of shortening the result.
		String[] result = new String[count];
		
		for (int index = 0; index < count; index++) {
			// Offset i is read from byte 4 + 4i, and the next offset, when there is one, ends
			// string i.
			int currentOffset = buffer.getInt((index << 2) + 4);
			int newOffset = data.length;
			
			if (index < count - 1) {
				newOffset = buffer.getInt((index << 2) + 8);
			}
			
			if (currentOffset >= 0 && newOffset >= currentOffset && newOffset <= data.length) {
				int recordLength = newOffset - currentOffset;
				// For a 14-byte buffer with count 2 and offsets 12 and 13 in a one-byte charset,
				// the strings are byte 12 and byte 13.
				String decodedString = charset.decode(ByteBuffer.wrap(data, currentOffset, recordLength)).toString();
				result[index] = decodedString;
			}
		}
		
		return result;
	}

	
	/**
	 * Reads an 8-byte timestamp as two 4-byte words, the first four bytes as the low word and the
	 * next four as the high word, and converts it with toDate; data needs at least eight bytes.
	 */
	static Date readDateTime(byte[] data) {
		byte[] buffer = new byte[4];
		System.arraycopy(data, 0, buffer, 0, 4);		
		DoubleWord dwLowDateTime = new DoubleWord(buffer);
		
		buffer = new byte[4];
		System.arraycopy(data, 4, buffer, 0, 4);		
		DoubleWord dwHighDateTime = new DoubleWord(buffer);

		Date date = toDate(dwLowDateTime.longValue(), dwHighDateTime.longValue());

		return date;
	}
	
	
	/**
	 * Converts a count of 100-nanosecond ticks since 1601-01-01 00:00 GMT, given as low and high
	 * 32-bit words, into a Date. A high word of 0 or less returns null, as does any exception
	 * during the arithmetic, and precision below one millisecond is dropped. Both calendars are
	 * static, so concurrent calls share and overwrite their state.
	 */
	static Date toDate(long dwLowDateTime, long dwHighDateTime) {
		Date date = null;

		if (dwHighDateTime > 0) { 
			// The words are joined as high << 32 plus low into one tick count.
			long fileTime = dwLowDateTime + (dwHighDateTime << 32);

			// The calendar is reset on every call because the adds below mutate it.
			gmtCalendar.set(1601, Calendar.JANUARY, 1, 0, 0, 0);
			gmtCalendar.set(Calendar.MILLISECOND, 0);

			try {
				// 864000000000 is the number of 100 ns ticks in a day (86400 seconds times 10^7),
				// so this splits the count into whole days and leftover ticks; fileTime = 2 ×
				// 864000000000 + 5000000 gives 2 days and 5000000 ticks.
				long expressedValue = fileTime / 864000000000L;
				long remainder = fileTime - expressedValue * 864000000000L;            

				// 10000 ticks make one millisecond, so 5000000 ticks become 500 ms and the example
				// lands on 1601-01-03 00:00:00.500 GMT.
				long millisecondsRemainder = remainder / 10000L;

				// Days are added before milliseconds; the leftover is less than one day, so it
				// stays below 86400000 ms and fits the int cast.
				gmtCalendar.add(Calendar.DAY_OF_MONTH, (int)expressedValue);
				gmtCalendar.add(Calendar.MILLISECOND, (int)millisecondsRemainder);

				// Copying the instant into the default-zone calendar does not change it; the
				// returned Date is the same moment.
				localCalendar.setTimeInMillis(gmtCalendar.getTimeInMillis());

				date = localCalendar.getTime();                        
			}
			catch (Exception ex) { 
			}
		}

		return date;
	}
	
	
	/**
	 * Builds the string key for a text-named property: the name alone when guid is null, otherwise
	 * the name, a hyphen and the GUID bytes read as a signed big-endian BigInteger in decimal.
	 * Name "X" with guid {0x01, 0x00} gives "X-256", and {0xFF} gives "X--1" because a set top bit
	 * makes the number negative.
	 */
	static String namedPropertyKey(String name, byte[] guid) {
		String key = name;
		
		if (guid != null) {	    
		    BigInteger bigInt = new BigInteger(guid);
		    key = key + "-" + bigInt.toString();
		}
		
		return key;
	}

	
	/**
	 * True when size is a multiple of 16 below 0xFFFF: clearing the low four bits leaves only
	 * multiples of 16 unchanged. 48 stays 48 and returns true, while 50 becomes 48 and returns
	 * false. Zero and negative multiples such as -16 also return true, since the arithmetic shift
	 * leaves them unchanged.
	 */
	static boolean isAligned(int size) {
		int alignedSize = (size >> 4) << 4;
		
		if (size < 0xFFFF && size == alignedSize) {
			return true;
		}		
		
		return false;
	}
	
	
	/**
	 * Treats a table as a folder's when any one of the subfolders, container class or content
	 * count properties is present, whatever its value.
	 */
	static boolean isFolderTable(Table table) {
		if (table.getEntry(MapiPropertyTag.PR_SUBFOLDERS) != null || table.getEntry(MapiPropertyTag.PR_CONTAINER_CLASS) != null || table.getEntry(MapiPropertyTag.PR_CONTENT_COUNT) != null) {
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Expands a compressed RTF property value. The 16-byte header holds four little-endian words:
	 * compressed size, raw size, a magic value and a CRC that is never compared. One magic value
	 * means the payload is stored as is and is copied out; the other accepted value selects
	 * back-reference decoding against a buffer preloaded with fixed dictionary text. Malformed
	 * headers throw IllegalArgumentException, while running out of input or an out-of-range
	 * reference during decoding returns an empty array.
	 */
	static byte[] decompressRtf(byte[] data) {
		
		// The dictionary text is placed at the start of the output buffer so back-references can
		// point into it before any output exists; changing its bytes would change what every
		// reference into it copies.
		byte[] dictionary = Charset.forName("US-ASCII").encode("{\\rtf1\\ansi\\mac\\deff0\\deftab720{\\fonttbl;}" +
                	"{\\f0\\fnil \\froman \\fswiss \\fmodern \\fscript \\fdecor MS Sans SerifSymbolArialTimes New Roman" +
                	"Courier{\\colortbl\\red0\\green0\\blue0\r\n\\par \\pard\\plain\\f0\\fs20\\b\\i\\u\\tab\\tx").array();
			
		// All state is local, so unlike toDate this method shares nothing between calls.
		int compressedSize = 0;
		int rawSize = 0;
		int magic = 0;
		int flag = 0;
		int flagCount = 0;
		int readOffset = 0;
		int writeOffset = 0;
		
		// Sixteen bytes is the header alone; anything shorter cannot hold the four words.
		if(data == null || data.length < 4 + 4 + 4 + 4) {
			throw new IllegalArgumentException("Invalid PR_RTF_COMPRESSION header");
		}
		
		// Each header word is read unsigned and then narrowed to int, so a stored value of 2^31 or
		// more becomes negative and fails the checks below.
		compressedSize = (int)readUnsignedInt(data, readOffset);
		readOffset += 4;
		
		rawSize = (int)readUnsignedInt(data, readOffset);
		readOffset += 4;
		
		magic = (int)readUnsignedInt(data, readOffset);
		readOffset += 4;
		
		// skip the CRC field
		readOffset += 4; 
		
		// The stored compressed size counts every byte after the size field itself, hence the
		// minus 4; for a 100-byte array it must be 96.
		if(compressedSize != (data.length - 4)) {
			throw new IllegalArgumentException("Invalid PR_RTF_COMPRESSION size.");
		}
		
		if (rawSize < 0) {
			throw new IllegalArgumentException("Invalid PR_RTF_COMPRESSION size.");
		}
		
		byte[] result;
		
		// The stored-as-is case is handled before the expansion-ratio test, which applies only to
		// compressed data.
		if (magic == 0x414C454D) {
		    // Data is not compressed
			if (rawSize > data.length - 16) {
				throw new IllegalArgumentException("Invalid PR_RTF_COMPRESSION size.");
			}
			
			// rawSize was checked against the bytes after the header, so the copy from offset 16
			// stays in bounds; bytes beyond rawSize are ignored.
			result = new byte[rawSize];
			System.arraycopy(data, 16, result, 0, rawSize);
			return result;
		}
		
		// Any magic other than the two accepted values is rejected.
		if(magic != 0x75465A4C) {
			throw new IllegalArgumentException("Wrong magic number.");
		}
		
		// every input byte expands to at most 17 output bytes
		if ((long)rawSize > (long)(data.length - 16) * 17L) {
			throw new IllegalArgumentException("Invalid PR_RTF_COMPRESSION size.");
		}
		
		// Output is written linearly after the dictionary, and the loop ends when exactly rawSize
		// bytes have been produced.
		byte[] buffer = new byte[dictionary.length + rawSize];		
		System.arraycopy(dictionary, 0, buffer, 0, dictionary.length);		
		writeOffset = dictionary.length;
		
		// Each pass produces one token, either a literal byte or a back-reference, chosen by the
		// next bit of the current flag byte.
		while (writeOffset < buffer.length) {

			// A flag byte is read before every eighth token, starting with the first, and its bits
			// are used least significant first; flag 0x05 makes tokens one and three references
			// and the other six literals.
			if (flagCount++ % 8 == 0) {
				// Input that ends exactly where a flag byte is needed returns an empty array,
				// discarding any output so far.
				if (readOffset >= data.length) {
					return new byte[0];
				}
				
				// Masking keeps the flag in 0–255 so the later right shifts bring in zeros.
				flag = data[readOffset++] & 0xFF;
			} 
			else {
				// Each later token shifts the next bit into position 0.
				flag = (flag >> 1) & 0xFF;
			}

			if ((flag & 0x01) == 0x01) { //compressed
				
				// A reference needs two more input bytes; with fewer the result is an empty array.
				if (readOffset + 1 >= data.length) {
					return new byte[0];
				}
				
				int offset1 = data[readOffset++] & 0xFF;
				int offset2 = data[readOffset++] & 0xFF;
				
				// The two bytes hold a 12-bit window position followed by a 4-bit length; bytes
				// 0x01 0x23 give position 0x012 = 18 and length 3 + 2 = 5, so lengths run from 2
				// to 17.
				int bufferOffset = (offset1 << 4) | (offset2 >> 4);
				int length = (offset2 & 0xF) + 2;

				// Because the dictionary begins at index 0 of buffer, a window position equals a
				// buffer index modulo 4096; this picks the index with that remainder in the
				// current 4096-byte stretch. At writeOffset 5000, position 18 gives 4114, which is
				// behind the write point and used as is.
				int dictionaryOffset = (((writeOffset / 4096) * 4096) + (bufferOffset));

				// At writeOffset 4100, position 18 first gives 4114, which is not yet written, and
				// becomes 18 after the subtraction. Early in the output the subtraction can go
				// negative, and the copy below then turns that into an empty result.
				if (dictionaryOffset >= writeOffset) 
				{
					// reference is to previous buffer
					dictionaryOffset -= 4096;
				}
				
				int endof = dictionaryOffset + length;              

				// Bytes are copied one at a time so a reference may overlap the bytes it produces:
				// a source one byte behind the write point with length 5 repeats that byte five
				// times. A negative source or a copy past the end of buffer throws, which yields
				// an empty result.
				try {
					while (dictionaryOffset < endof) {
						//Handle overlap between dictionaryOffset and writeOffset
						buffer[writeOffset++] = buffer[dictionaryOffset++];
					}
				}
				catch(ArrayIndexOutOfBoundsException ex) {
					return new byte[0];
				}
			} else {
				//uncompressed
				try {
					// A literal copies one input byte; reading past the end of the input throws
					// and returns an empty array.
					buffer[writeOffset++] = (byte)(data[readOffset++] & 0xFF);
				}
				catch (ArrayIndexOutOfBoundsException e) {
					return new byte[0];
				}
			}
		}
		
		// Only the bytes after the dictionary are returned, exactly rawSize of them; input left
		// over after the last token is ignored.
		result = new byte[rawSize];
		System.arraycopy(buffer, dictionary.length, result, 0, rawSize);
		
		return result;
	}
	
	/**
	 * Assembles four bytes little-endian into an unsigned value: bytes 10 00 00 80 give 0x80000010
	 * = 2147483664. The final mask is needed because the OR is done in int, where that value is
	 * negative and would otherwise sign-extend. offset + 3 must lie inside data.
	 */
	private static long readUnsignedInt(byte[] data, int offset) {
		return (long) (((data[offset] & 0xFF) | ((data[offset+1] & 0xFF) << 8) | ((data[offset+2] & 0xFF) << 16) | ((data[offset+3] & 0xFF) << 24)) & 0xFFFFFFFFL);
	}
}
