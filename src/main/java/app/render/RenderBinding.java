/*
 * Pairs a name and a message handler with an optional view object; the view can be supplied at
 * construction or set later.
 */
package app.render;

public class RenderBinding {

    private String name="";
    private Object view=null;
    private MessageHandler   streamInfo;

    /**
     * This constructor leaves the view null until setView is called.
     */
    public RenderBinding(String name, MessageHandler streamInfo){
               this.name = name;
               this.streamInfo = streamInfo;
    }

    public MessageHandler getStreamInfo(){
        return streamInfo;
    }

    public Object getView(){
        return view;
    }

    public void setView(Object view) {
        this.view = view;
    }

    public RenderBinding(String name,MessageHandler streamInfo,Object view){
      this.name = name;
      this.streamInfo = streamInfo;
      this.view = view;
    }

}
