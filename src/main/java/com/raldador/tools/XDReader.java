/*
 * Reads a binary data file through a DataInputStream obtained from XTool. create opens the file
 * and reads a header of an int version, a UTF description and an int record count. Callers then
 * read the fields in the order they were written. A failed read returns 0 or "", including after
 * close, so it looks the same as a stored zero or empty string.
 */
package com.raldador.tools;

import a5game.common.XTool;

import android.util.Log;

import java.io.DataInputStream;

public class XDReader {

    static public XDReader create(String path){
        
        XDReader rd = new XDReader();
        // Returns null when the file cannot be opened or its header cannot be read.
        if(!rd.init(path)){
            return null;
        }
        return rd;
    }

    public void close(){

        try{
            dis.close();
        }catch(Exception e){

        }finally{
            // With the stream field cleared, later reads throw inside their try blocks and return
            // their defaults.
            dis = null;
        }

    }

    public String getDescribe() {
        return describe;
    }

    public String getLastError(){
        return error_info;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public int getVersion() {
        return version;
    }

    boolean init(String path){
        
        dis = XTool.getXdFileDataInput(path);
        if(dis == null){
            error_info = "File not found";
            return false;
        }
        try{
            version = dis.readInt();
            describe = dis.readUTF();
            recordCount = dis.readInt();
        }catch(Exception e){
			Log.e("XDReader", "error while read file");
            error_info = "Header read error: " + e;
            // The stream is closed on a bad header, so a failed init leaves no file open.
            close();
            return false;
        }
        
        
        // A null error text means the last init succeeded.
        error_info = null;
        return true;
    }
    
    public byte readByte(){
        
        byte res = (byte)0;
        
        try{
            res = dis.readByte();
        }catch(Exception e){
            
        }
        
        return res;
    }
    
    public float readFloat(){

        float res = 0.0f;

        try{
            res = dis.readFloat();
        }catch(Exception e){
            
        }

        return res;
    }

    public int readInt(){
        
        int res = 0;
        
        try{
            res = dis.readInt();
        }catch(Exception e){
            
        }
        
        return res;
    }
    
   
    public short readShort(){
        
        short res = 0;
        
        try{
            res = dis.readShort();
        }catch(Exception e){
            
        }
        
        return res;

    }
    public String readString(){

        String res = "";

        try{
            res = dis.readUTF();
        }catch(Exception e){

        }

        return res;
    }

    private String error_info;
    private DataInputStream dis;
    
    
    private int version;	//版本
    private String describe;	//字段描述
    private int recordCount;	//记录条数
    


}
